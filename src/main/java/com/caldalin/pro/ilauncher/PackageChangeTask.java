/*
 * Applies one batch of package changes to the model's all-apps list while holding the model lock,
 * then hands the added, modified and removed results to the launcher callbacks. Each non-empty
 * result list is taken whole and replaced with a fresh empty list, so the posted task owns the
 * list it got. Icons of removed apps are dropped from the icon cache. The callbacks run later
 * through the model's handler, not on this thread.
 */
package com.caldalin.pro.ilauncher;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

class PackageChangeTask
  implements Runnable
{
  public PackageChangeTask(LauncherModel model, int operation, String[] packageNames) {
    this.model = model;
    this.operation = operation;
    this.packageNames = packageNames;
  }
  
  public void run() {
    synchronized (this.model.lock) {
      final LauncherApplication application = this.model.app;
      // Cleared first so only apps added by this batch are reported.
      this.model.allAppsList.added.clear();
      final String[] names = this.packageNames;
      int i = names.length;
      // 1 = added, 2 = updated, 3 and 4 = removed
      switch (this.operation) {
        case 1: {
          int x = 0;
          while (x < i) {
            Log.d("Launcher.Model", "mAllAppsList.addPackage " + names[x]);
            this.model.allAppsList.addPackage(application, names[x]);
            x++;
          }
          break;
        }
        case 2: {
          int x = 0;
          while (x < i) {
            Log.d("Launcher.Model", "mAllAppsList.updatePackage "
                    + names[x]);
            this.model.allAppsList.updatePackage(application, names[x]);
            x++;
          }
          break;
        }
        case 4:
        case 3: {
          int x = 0;
          while (x < i) {
            Log.d("Launcher.Model", "mAllAppsList.removePackage "
                    + names[x]);
            this.model.allAppsList.removePackage(names[x]);
            x++;
          }
          break;
        }
        // An unknown operation code leaves the all-apps list unchanged.
        default:
          break;
      }
      ArrayList<AppInfo> addedApps;
      if (this.model.allAppsList.added.size() > 0) {
        addedApps = this.model.allAppsList.added;
        this.model.allAppsList.added = new ArrayList<AppInfo>();
      } else {
        addedApps = null;
      }
      ArrayList<AppInfo> removedList;
      if (this.model.allAppsList.removed.size() > 0) {
        removedList = this.model.allAppsList.removed;
        this.model.allAppsList.removed = new ArrayList<AppInfo>();
        Iterator<AppInfo> iterator = removedList.iterator();
        while (iterator.hasNext()) {
          AppInfo appInfo = iterator.next();
          // Removed apps' icons are dropped from the cache, keyed by each intent's component.
          this.model.iconCache.remove(appInfo.intent
                  .getComponent());
        }
      } else {
        removedList = null;
      }
      ArrayList<AppInfo> modifiedApps;
      if (this.model.allAppsList.modified.size() > 0) {
        modifiedApps = this.model.allAppsList.modified;
        this.model.allAppsList.modified = new ArrayList<AppInfo>();
      } else {
        modifiedApps = null;
      }

      LauncherCallbacks callbacks = null;
      if (this.model.callbacks != null)
        callbacks = this.model.callbacks.get();

      // The lists were already swapped out above, so with no callbacks these changes are dropped,
      // not kept for later.
      if (callbacks == null) {
        Log.w("Launcher.Model",
                "Nobody to tell about the new app.  Launcher is probably loading.");
        return;
      }
      // Tasks are posted in the order added, modified, removed; null lists are skipped, so
      // callbacks never get an empty list.
      if (addedApps != null) {
        Runnable addedTask = new AppsAddedTask(this, callbacks, addedApps);
        this.model.handler.post(addedTask);
      }
      if (modifiedApps != null) {
        Runnable updatedTask = new AppsUpdatedTask(this, callbacks, modifiedApps);
        this.model.handler.post(updatedTask);
      }
      if (removedList != null) {
        Runnable removedTask = new AppsRemovedTask(this, callbacks, removedList);
        this.model.handler.post(removedTask);
      }
    }
  }

final LauncherModel model;
/**
 * 1 adds, 2 updates, 3 or 4 removes the named packages.
 */
int operation;
  String[] packageNames;
}
