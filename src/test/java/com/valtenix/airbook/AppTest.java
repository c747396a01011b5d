/*
 * Robolectric tests that load the app's compiled resources and check them against R: every
 * generated id maps back to its own package, type and name, the application entry points at the
 * expected label, icons and theme, and chosen strings, colors, drawables, a raw font and theme
 * attributes resolve to fixed values. All tests read through the Application and Resources fields,
 * which JUnit builds anew for each test method.
 */
package com.valtenix.airbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  /**
   * RuntimeEnvironment supplies the application Robolectric set up for the running test, so every
   * lookup below goes through the app's own resource table.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyIdInRNamesItsOwnResource() throws Exception {
    int count = 0;
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // Each field of R's nested classes must be a static int; getInt(null) reads it without an
        // instance and throws for any other field type.
        int id = field.getInt(null);
        String name = type.getSimpleName() + "/" + field.getName();
        assertEquals(name, "com.valtenix.airbook", res.getResourcePackageName(id));
        // Entry names can hold dots but Java fields cannot, so dots become underscores: style
        // Theme.App.SplashScreen yields style/Theme_App_SplashScreen, matching the nested class
        // and field name.
        assertEquals(name, name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_'));
        count++;
      }
    }
    // The total over all nested classes is pinned, so adding or removing any resource fails this
    // test until the number changes.
    assertEquals(405, count);
  }

  @Test
  public void applicationStartsWithItsLabelIconsAndTheme() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("com.valtenix.airbook", app.getPackageName());
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(res.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void valuesResolve() {
    assertEquals("Airbook", res.getString(R.string.app_name));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("light", res.getString(R.string.expo_system_ui_user_interface_style));
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
    assertEquals(0xffffffff, res.getColor(R.color.colorPrimaryDark, null));
    assertEquals(0xffffffff, res.getColor(R.color.iconBackground, null));
    assertEquals(0xffffffff, res.getColor(R.color.splashscreen_background, null));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void artLoads() {
    BitmapDrawable placeholder = (BitmapDrawable) app.getDrawable(R.drawable.assets_images_aboutlogo);
    assertEquals(1, placeholder.getBitmap().getWidth());
    LayerDrawable splash = (LayerDrawable) app.getDrawable(R.drawable.splashscreen);
    assertEquals(2, splash.getNumberOfLayers());
    assertTrue(splash.getDrawable(1) instanceof BitmapDrawable);
    AdaptiveIconDrawable icon = (AdaptiveIconDrawable) app.getDrawable(R.mipmap.ic_launcher_round);
    assertTrue(icon.getForeground() instanceof BitmapDrawable);
  }

  @Test
  public void fontsOpen() throws Exception {
    try (InputStream font = res.openRawResource(R.raw.node_modules_expogooglefonts_inter_inter_400regular)) {
      // read() returning -1 on the first call means the raw resource opens but holds no bytes.
      assertEquals(-1, font.read());
    }
  }

  @Test
  public void themesResolveThroughTheirItems() {
    Resources.Theme splash = res.newTheme();
    splash.applyStyle(R.style.Theme_App_SplashScreen, true);
    TypedValue value = new TypedValue();
    // With resolveRefs false, value.data keeps the drawable's resource id instead of following it.
    assertTrue(splash.resolveAttribute(android.R.attr.windowBackground, value, false));
    assertEquals(R.drawable.splashscreen, value.data);
    // With resolveRefs true, references are followed down to the final color value.
    assertTrue(splash.resolveAttribute(android.R.attr.colorPrimary, value, true));
    assertEquals(0xff023c69, value.data);
    assertTrue(splash.resolveAttribute(android.R.attr.editTextStyle, value, false));
    assertEquals(R.style.ResetEditText, value.data);
  }
}
