package com.caldalin.pro.ilauncher;

import android.view.View;

/**
 * The touched cell of a page and the view in it; as a snapshot of a page's occupancy it finds
 * free cells.
 */
class CellInfo {
	View view;
	View cell;
	int cellX;
	int cellY;
	int spanX = 1;
	int spanY = 1;
	int screen;
	int originalScreen;
	/**
	 * occupied[x][y], or null when this is no snapshot.
	 */
	boolean[][] occupied;

	boolean isVacant(int x, int y, int spanX, int spanY) {
		if (x < 0 || y < 0 || x + spanX > occupied.length || y + spanY > occupied[0].length) {
			return false;
		}
		for (int i = x; i < x + spanX; i++) {
			for (int j = y; j < y + spanY; j++) {
				if (occupied[i][j]) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The first free area in reading order, row by row.
	 */
	boolean findVacantArea(int[] xy, int spanX, int spanY, boolean intersect) {
		for (int y = 0; y < occupied[0].length; y++) {
			for (int x = 0; x < occupied.length; x++) {
				if (isVacant(x, y, spanX, spanY)) {
					xy[0] = x;
					xy[1] = y;
					return true;
				}
			}
		}
		return false;
	}

	boolean hasVacantArea(int[] xy, int spanX, int spanY) {
		return findVacantArea(xy, spanX, spanY, false);
	}

	void clear() {
		occupied = null;
	}
}
