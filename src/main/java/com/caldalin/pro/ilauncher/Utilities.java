/*
 * Builds launcher icon bitmaps and holds small helpers for icon colours, theme lookup, version
 * checks and channel checks. drawIcon is the core: every createDrawableIcon variant calls it, and
 * normalizeBitmap and createThemeIcon call it when they need a new bitmap. It draws into the
 * shared static iconCanvas under that canvas's lock, layering an optional coloured background, a
 * pattern, a mask and a border around the app drawable. initSizes sets the sizes and paints on
 * first use, theme drawables stay cached in static fields until clear() drops them, and background
 * colour indexes persist per class name in a content provider table.
 */
package com.caldalin.pro.ilauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.TableMaskFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.Log;

import com.caldalin.thememanager.ThemeManager;

import java.util.List;
import java.util.Random;

/**
 * Various utilities shared amongst the Launcher's classes.
 */
public final class Utilities {

    /**
     * Icon size in pixels. -1 means initSizes has not run yet, which drawIcon and normalizeBitmap
     * check before using it.
     */
    private static int iconWidth = -1;
    private static int iconHeight = -1;

    /**
     * Size of every output bitmap. initSizes makes it equal to the icon size, so scaling can only
     * shrink the drawable inside a canvas of that size.
     */
    private static int canvasWidth = -1;
    private static int canvasHeight = -1;

    /**
     * Lazily loaded caches, filled on first need by drawIcon and reset to null by clear().
     * themeDrawables holds the five background choices, indexed by the saved colour.
     */
    private static Drawable[] themeDrawables;
    private static BitmapDrawable maskDrawable;
    private static BitmapDrawable downloadMaskDrawable;
    private static Drawable borderDrawable;
    private static Drawable patternDrawable;

    private static final Paint textPaint = new Paint();
    private static final Paint blurPaint = new Paint();
    private static final Paint darkPaint = new Paint();
    private static final Paint lightPaint = new Paint();
    private static final Paint dimPaint = new Paint();
    private static final Rect tempRect = new Rect();
    /**
     * Holds a drawable's bounds while a shared drawable is temporarily resized; they are restored
     * right after each draw.
     */
    private static final Rect savedBounds = new Rect();
    /**
     * The one canvas used by every drawIcon call. It is also the lock object that guards the
     * static sizes, caches and paints.
     */
    private static final Canvas iconCanvas = new Canvas();

    static {
        // PaintFlagsDrawFilter takes the bits to clear first, so this turns dithering off and
        // antialiasing and bitmap filtering on for everything drawn here.
        iconCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Same filter settings, applied to the separate canvas that draws the calendar text.
     */
    private static DrawFilter drawFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    static int[] debugColors = new int[]{Color.RED, Color.GREEN, Color.BLUE};
    static int colorIndex = 0;

    /**
     * Picks a background colour index for icons that have none saved.
     */
    private static final Random random = new Random();

    private static int counter = 0;

    /**
     * Same as the four-argument form with no bitmap to reuse, so a new bitmap is allocated
     * whenever a theme icon exists.
     */
    public static Bitmap createThemeIcon(Context context, String className, Drawable icon) {
        return createThemeIcon(context, className, icon, null);
    }

    /**
     * Looks up a theme drawable whose name is the class name in lower case with dots replaced by
     * underscores, so a.b.Main becomes a_b_main, and draws it with no background, border or mask.
     * Returns null when the theme has no such drawable. A reused cachedBitmap is first cleared to
     * transparent so its old pixels do not show through.
     */
    public static Bitmap createThemeIcon(Context context, String className, Drawable icon, Bitmap cachedBitmap) {
        Bitmap bitmap = null;
        Drawable themeDrawable = getThemeDrawable(context, className.toLowerCase().replace(".", "_"));
        // Looked up even when no theme drawable exists, and getThemePackage may rewrite the saved
        // theme preference as a side effect.
        String themePackage = getThemePackage(context);
        if (themeDrawable != null) {
            if (cachedBitmap != null) {
                cachedBitmap.eraseColor(0);
            }
            bitmap = drawIcon(themeDrawable, context, false, false, null, cachedBitmap, false);
            // calendar apps get the current weekday and date drawn onto their themed icon
            if ((className.equals("com.rili.android.client.CalendarStartPage")
                    || className.equals("caldalin.android.calendar.LaunchActivity")
                    || className.equals("com.android.apple.calendar.LaunchActivity")
                    || className.equals("com.htc.calendar.CalendarActivityMain")
                    || className.equals("com.android.calendar.LaunchActivity")
                    || className.equals("com.android.calendar.AllInOneActivity")) && themePackage.startsWith("com.caldalin")) {
                // Text size, baseline and colour come from preferences, with dimension resources
                // as defaults. Weekday and date each have their own settings, but one bold flag
                // applies to both.
                SharedPreferences sharedPreferences = context.getSharedPreferences("launcher.sharedpreferences", Context.MODE_PRIVATE);
                int weekdaySize = sharedPreferences.getInt("weekday_size", (int) context.getResources().getDimension(2131492914));
                int weekdayVertical = sharedPreferences.getInt("weekday_vertical",
                        (int) context.getResources().getDimension(2131492915));
                int weekdayColor = sharedPreferences.getInt("weekday_color", Color.WHITE);
                int dateSize = sharedPreferences.getInt("date_size", (int) context.getResources().getDimension(2131492916));
                int dateVertical = sharedPreferences.getInt("date_vertical",
                        (int) context.getResources().getDimension(2131492917));
                boolean dateBold = sharedPreferences.getBoolean("date_bold", true);
                int dateColor = sharedPreferences.getInt("date_color", Color.BLACK);
                // Draws straight onto the returned bitmap. Each text is centred by subtracting its
                // measured width from canvasWidth, so canvasWidth 96 and a text 40 wide put x at
                // 28. canvasWidth is already set because drawIcon ran initSizes just before.
                Canvas canvas = new Canvas(bitmap);
                canvas.setDrawFilter(drawFilter);
                Paint paint = textPaint;
                // textPaint is static and shared, so its size, colour and bold flag are set again
                // before each drawText.
                paint.setFakeBoldText(dateBold);
                paint.setTextSize(weekdaySize);
                paint.setColor(weekdayColor);
                String weekday = CalendarUtils.getWeekdayText();
                canvas.drawText(weekday, (canvasWidth - paint.measureText(weekday)) / 2.0F, weekdayVertical, paint);
                paint.setTextSize(dateSize);
                paint.setColor(dateColor);
                String date = CalendarUtils.getDateText();
                canvas.drawText(date, (canvasWidth - paint.measureText(date)) / 2.0F, dateVertical, paint);
            }
        }
        return bitmap;
    }

    // returns the saved color index of the icon, or -1 if none is saved
    static int getIconColor(Context context, String className) {
        final ContentResolver contentResolver = context.getContentResolver();
        if (className != null) {
            // Reads only the color column of rows whose name equals className; if several rows
            // match, only the first one returned is used.
            Cursor cursor = contentResolver.query(ThemeIconsTable.CONTENT_URI, new String[]{"color"}, "name=?",
                new String[]{
                    className
                }, null);
            // The cursor is closed in finally, even when a value is returned from inside the try.
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }

        }

        // A null className and a missing row both give -1, which drawIcon treats as no colour
        // chosen yet.
        return -1;
    }

    /**
     * Always inserts and never updates; drawIcon calls it only after getIconColor found nothing
     * for a non-null name.
     */
    static void saveIconColor(Context context, String className, int color) {
        // 保存颜色
        ContentValues cv = new ContentValues();
        ContentResolver cr = context.getContentResolver();

        cv.put("name", className);
        cv.put("color", color);
        cr.insert(ThemeIconsTable.CONTENT_URI, cv);
    }

    /**
     * Reads the icon size once from a dimension resource, truncated to int, and uses it for both
     * axes of the icon and the canvas. It also sets up the shared paints: a blur scaled by density
     * (density 2 gives a 10 px radius), clip tables, and a colour filter at saturation 0.2. Both
     * callers run it while holding the iconCanvas lock.
     */
    private static void initSizes(Context context) {
        final Resources resources = context.getResources();

        final float density = resources.getDisplayMetrics().density;

        iconWidth = iconHeight = (int) resources.getDimension(2131492884);
        canvasWidth = canvasHeight = iconWidth;

        blurPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));

        darkPaint.setColor(0xFFFFC300);
        darkPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));

        lightPaint.setColor(0xFFFF8E00);
        lightPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));

        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.2f);
        dimPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        dimPaint.setAlpha(0x88);
    }

    /**
     * Drops the cached theme drawables so the next drawIcon reloads them from the active theme.
     * Sizes and paints are kept.
     */
    public static void clear() {
        themeDrawables = null;
        maskDrawable = null;
        downloadMaskDrawable = null;
        borderDrawable = null;
        patternDrawable = null;
    }

    /**
     * Returns the same bitmap when it already matches the icon size. Otherwise it redraws it as a
     * new icon through createDrawableIcon with a null class name: a background is always drawn,
     * the border follows the icon_mask preference, and a random colour is picked each time because
     * none can be saved. drawIcon re-enters the same lock, which Java allows.
     */
    static Bitmap normalizeBitmap(Bitmap bitmap, Context context) {
        synchronized (iconCanvas) {
            if (iconWidth == -1)
                initSizes(context);

            if (bitmap.getWidth() != iconWidth || bitmap.getHeight() != iconHeight) {
                return createDrawableIcon(new BitmapDrawable(bitmap), context, null);
            } else
                return bitmap;
        }

    }

    /**
     * Always draws a background, and draws the border only if the icon_mask preference is true
     * (default false).
     */
    static Bitmap createDrawableIcon(Drawable drawable, Context context, String className) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("launcher.sharedpreferences", Context.MODE_PRIVATE);
        boolean drawBorder = sharedPreferences.getBoolean("icon_mask", false);
        return createDrawableIcon(drawable, context, true, drawBorder, className);
    }

    /**
     * noBackground true gives the bare drawable stretched to the canvas; false forces both
     * background and border, whatever the preferences say.
     */
    static Bitmap createDrawableIcon(Drawable drawable, Context context, String className, boolean noBackground) {
        return noBackground ? createDrawableIcon(drawable, context, false, false, className) : createDrawableIcon(drawable, context, true, true, className);
    }

    /**
     * Never reuses a bitmap and never applies the download mask.
     */
    static Bitmap createDrawableIcon(Drawable drawable, Context context, boolean drawBg, boolean drawBorder, String className) {
        return drawIcon(drawable, context, drawBg, drawBorder, className, null, false);
    }

    /**
     * Renders the drawable into a canvasWidth by canvasHeight bitmap, either new or cachedBitmap,
     * which is drawn over without being cleared here. The layers are background and pattern when
     * withBg is set, then the drawable (masked when withBg is set and a mask is available), then
     * the border when withBorder is set. Without withBg the drawable fills the whole canvas.
     */
    static Bitmap drawIcon(Drawable drawable, Context context, boolean withBg, boolean withBorder, String className, Bitmap cachedBitmap,
        boolean drawDownloadMask) {
        synchronized (iconCanvas) { // we share the statics :-(

            if (iconWidth == -1) {
                initSizes(context);
            }

            int width = iconWidth;
            int height = iconHeight;

            // A PaintDrawable's intrinsic size is forced to the icon size. A BitmapDrawable with
            // no density gets the display density, so its intrinsic size is scaled for the screen
            // before the checks below.
            if (drawable instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) drawable;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            int sourceWidth = drawable.getIntrinsicWidth();
            int sourceHeight = drawable.getIntrinsicHeight();

            // The size only ever shrinks; a source no larger than the icon keeps the full icon
            // size. With icon 72 and source 144x96, ratio is 1.5 and height becomes 48, so the
            // drawable is drawn 72x48. A square source keeps both sides.
            if (sourceWidth > 0 && sourceHeight > 0 && (width < sourceWidth || height < sourceHeight)) {
                // keep the aspect ratio of a source larger than the icon
                final float ratio = (float) sourceWidth / sourceHeight;
                if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            }

            final int textureWidth = canvasWidth;
            final int textureHeight = canvasHeight;

            final Bitmap bitmap;
            // A passed bitmap must be mutable and canvas-sized, because Canvas.setBitmap needs a
            // mutable bitmap and nothing is resized.
            if (cachedBitmap == null) {
                bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = cachedBitmap;
            }
            final Canvas canvas = iconCanvas;
            canvas.setBitmap(bitmap);

            // Centres the possibly shrunk drawable: a canvas of 72 and a height of 48 give top 12.
            int left = (textureWidth - width) / 2;
            int top = (textureHeight - height) / 2;
            if (withBg) {

                // The five backgrounds are loaded once and kept until clear().
                if (themeDrawables == null) {
                    themeDrawables = new Drawable[5];
                    themeDrawables[0] = context.getResources().getDrawable(2130837695);
                    themeDrawables[1] = context.getResources().getDrawable(2130837696);
                    themeDrawables[2] = context.getResources().getDrawable(2130837697);
                    themeDrawables[3] = context.getResources().getDrawable(2130837698);
                    themeDrawables[4] = context.getResources().getDrawable(2130837699);

                }

                // The colour index (0 to 4) is stored per class name, so an app keeps the same
                // background. With a null className nothing is found or saved, so a new index is
                // picked every time.
                int color = getIconColor(context, className);
                if (color < 0) {
                    color = random.nextInt(5);
                    if (className != null)
                        saveIconColor(context, className, color);
                }
                final Drawable background = themeDrawables[color];

                // Cached drawables are shared across calls, so each one is drawn at full canvas
                // size and then gets its earlier bounds back.
                if (background != null) {
                    savedBounds.set(background.getBounds());
                    background.setBounds(0, 0, textureWidth, textureHeight);
                    background.draw(canvas);
                    background.setBounds(savedBounds);
                }
                // A missing pattern stays null and is looked up again on the next call.
                if (patternDrawable == null) {
                    patternDrawable = getThemeDrawable(context, "icon_pattern");
                }

                if (patternDrawable != null) {
                    savedBounds.set(patternDrawable.getBounds());
                    patternDrawable.setBounds(0, 0, textureWidth, textureHeight);
                    patternDrawable.draw(canvas);
                    patternDrawable.setBounds(savedBounds);
                }
            } else {
                // Without a background the drawable fills the whole canvas, which undoes the
                // aspect-ratio shrink above.
                left = 0;
                top = 0;
                height = textureHeight;
                width = textureWidth;
            }

            // Only the mask chosen by drawDownloadMask is loaded in a given call. Each mask keeps
            // its own bitmap size as its bounds.
            if (withBg) {
                if (drawDownloadMask) {

                    if (downloadMaskDrawable == null) {
                        final Bitmap mask = ThemeManager.getInstance(context, "ACTIVE_THEME").getBitmap("icons", "icon_mask_download");
                        if (mask != null) {
                            int bw = mask.getWidth();
                            int bh = mask.getHeight();
                            downloadMaskDrawable = new BitmapDrawable(mask);
                            // SRC_OVER paints the download mask on top of the drawable. The normal
                            // mask below uses DST_IN, which keeps the drawable only where the mask
                            // has alpha.
                            downloadMaskDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                            downloadMaskDrawable.setBounds(0, 0, bw, bh);
                        }
                    }
                } else {
                    if (maskDrawable == null) {
                        final Bitmap mask = ThemeManager.getInstance(context, "ACTIVE_THEME").getBitmap("icons", "icon_mask");
                        if (mask != null) {
                            int bw = mask.getWidth();
                            int bh = mask.getHeight();
                            maskDrawable = new BitmapDrawable(mask);
                            maskDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                            maskDrawable.setBounds(0, 0, bw, bh);
                        }
                    }
                }
            }

            // When the matching mask exists, the drawable is drawn at the mask's size on a scratch
            // bitmap and the mask is composited over it. The result is then scaled into the
            // centred target rectangle. Without a mask, the drawable is drawn straight into that
            // rectangle.
            if (withBg) {
                if (maskDrawable != null && !drawDownloadMask) {
                    Rect bounds = maskDrawable.getBounds();
                    int bw = bounds.right - bounds.left;
                    int bh = bounds.bottom - bounds.top;

                    // Objects for masking icon
                    Bitmap tempBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(tempBitmap);

                    savedBounds.set(drawable.getBounds());
                    drawable.setBounds(0, 0, bw, bh);
                    drawable.draw(tempCanvas);

                    drawable.setBounds(savedBounds);
                    maskDrawable.draw(tempCanvas);

                    BitmapDrawable maskedIcon = new BitmapDrawable(tempBitmap);
                    savedBounds.set(maskedIcon.getBounds());
                    maskedIcon.setBounds(left, top, left + width, top + height);
                    maskedIcon.draw(canvas);
                    maskedIcon.setBounds(savedBounds);
                } else if (downloadMaskDrawable != null && drawDownloadMask) {
                    Rect bounds = downloadMaskDrawable.getBounds();
                    int bw = bounds.right - bounds.left;
                    int bh = bounds.bottom - bounds.top;

                    // Objects for masking icon
                    Bitmap tempBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(tempBitmap);

                    savedBounds.set(drawable.getBounds());
                    drawable.setBounds(0, 0, bw, bh);
                    drawable.draw(tempCanvas);

                    drawable.setBounds(savedBounds);
                    downloadMaskDrawable.draw(tempCanvas);

                    Drawable maskedIcon = new BitmapDrawable(tempBitmap);
                    savedBounds.set(maskedIcon.getBounds());
                    maskedIcon.setBounds(left, top, left + width, top + height);
                    maskedIcon.draw(canvas);
                    maskedIcon.setBounds(savedBounds);
                } else {
                    savedBounds.set(drawable.getBounds());
                    drawable.setBounds(left, top, left + width, top + height);
                    drawable.draw(canvas);
                    drawable.setBounds(savedBounds);
                }
            } else {
                savedBounds.set(drawable.getBounds());
                drawable.setBounds(left, top, left + width, top + height);
                drawable.draw(canvas);
                drawable.setBounds(savedBounds);
            }

            // Looked up on every call while still null, whether or not withBorder is set.
            if (borderDrawable == null) {
                borderDrawable = getThemeDrawable(context, "icon_border");
            }

            if (withBorder && borderDrawable != null) {
                savedBounds.set(borderDrawable.getBounds());
                borderDrawable.setBounds(0, 0, textureWidth, textureHeight);
                borderDrawable.draw(canvas);
                borderDrawable.setBounds(savedBounds);
            }


            // Detaching lets the shared canvas drop its reference to the returned bitmap. Any
            // exception here is swallowed so the icon is still returned.
            try {
                canvas.setBitmap(null);
            } catch (Exception e) {
                // do nothing
            }

            return bitmap;
        }
    }

    /**
     * Asks the active theme's ThemeManager for the named drawable in its icons group. The result
     * may be null, and every caller in this class checks for that.
     */
    private static Drawable getThemeIcon(Context context, String name, int resId) {
        return ThemeManager.getInstance(context, "ACTIVE_THEME").getDrawable("icons", name);
    }

    private static Drawable getThemeDrawable(Context context, String name) {
        return getThemeIcon(context, name, -1);
    }

    /**
     * Reads the saved theme package, defaulting to the launcher's own, and keeps it only if at
     * least one activity resolves for an intent limited to that package. Otherwise the default is
     * both returned and written back to preferences.
     */
    public static String getThemePackage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("launcher.sharedpreferences", Context.MODE_PRIVATE);
        String themePackage = sharedPreferences.getString("theme", "com.caldalin.pro.ilauncher");
        Intent intent = new Intent().setPackage(themePackage);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        // fall back to the built-in theme when the theme package has no activities
        if (list == null || list.size() < 1) {
            themePackage = "com.caldalin.pro.ilauncher";
            sharedPreferences.edit().putString("theme", "com.caldalin.pro.ilauncher").commit();
        }
        return themePackage;
    }

    /**
     * Shows a dialog whenever the stored version code differs from the installed one, including a
     * first run with nothing stored, then stores the current code so the dialog stays hidden until
     * the version changes. If the package info cannot be read, the current code is empty; that
     * matches an empty stored value, so nothing is shown.
     */
    public static void checkVersionUpdate(Activity activity) {
        // Uses a preferences file named after the package, separate from
        // launcher.sharedpreferences.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_MULTI_PROCESS);
        String oldVersionCode = sharedPreferences.getString("SHARED_PREFERENCES_KEY_OLD_VERSION_CODE", "");

        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(
                activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String currentVersionCode = packageInfo == null ? "" : String.valueOf(packageInfo.versionCode);

        Log.d("Launcher.Utilities", "versionCode_old:" + oldVersionCode + "---" + "versionCode_cur:" +
            currentVersionCode);

        if (!oldVersionCode.equals(currentVersionCode)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity).setIcon(
                2130837688).setTitle(2131427532).setMessage(
                2131427533).setNegativeButton(2131427534,
                    new VersionDialogListener());

            alertDialog.create().show();
            sharedPreferences.edit().putString("SHARED_PREFERENCES_KEY_OLD_VERSION_CODE",
                currentVersionCode).commit();
        }
    }

    /**
     * Reads a channel string from the app's manifest metadata and allows a fixed set of packages
     * per channel. One channel allows two packages, another allows only the launcher itself, and
     * any other channel allows none. A failed lookup also gives false.
     */
    static boolean isAllowedChannel(Context c, String packageName) {
        final PackageManager packageManager = c.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            String appChannel = appInfo.metaData.getString("UMENG_CHANNEL");

            if (appChannel.equals("S627")) {
                return (packageName.equals("com.caldalin.ring") || packageName.equals("com.caldalin.pro.ilauncher"));
            } else if (appChannel.equals("T830")) {
                return packageName.equals("com.caldalin.pro.ilauncher");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Rounds up to a power of two.
    static int roundToPowerOfTwo(int value) {
        // Sets every bit below the highest set bit of value/2, adds one to get the power of two
        // just above value/2, and doubles it unless that already equals value. For 100, bits go 50
        // to 63, power is 64, which is not 100, so 128 is returned; for 64, power is 64, so 64 is
        // returned. 1 gives 1 and 0 gives 2.
        int bits = value >> 1;
        int bit;
        for (bit = 134217728; bit != 0 && (bits & bit) == 0; bit >>= 1) {}
        for (; bit != 0; bit >>= 1) {
            bits |= bit;
        }
        int power = bits + 1;
        return power != value ? power << 1 : power;
    }
}
