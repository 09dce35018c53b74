/*
 * Thin static wrappers over Android platform calls: building and comparing LocaleList values,
 * reading a list's first locale, getting the default system pointer icon, and setting or clearing
 * an EditorInfo's hint locales.
 */
package app.platform.compat;

import android.content.Context;
import android.os.LocaleList;
import android.view.PointerIcon;
import android.view.inputmethod.EditorInfo;

import java.util.Locale;
import java.util.StringJoiner;

/**
 * Small wrappers around platform APIs for locales, pointer icons and editor hint locales.
 */
public abstract class AndroidLocaleHelper {

  /**
   * Calls equals on the second argument, so a null localeList2 throws NullPointerException, while
   * a null o just gives false.
   */
  public static boolean isLocaleListEqual(Object o, LocaleList localeList2) {
    return localeList2.equals(o);
  }

  public static LocaleList createLocaleList(Locale[] locales) {
    return new LocaleList(locales);
  }

  public static PointerIcon getSystemPointerIcon(Context context) {
    return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_DEFAULT);
  }

  public static Locale getFirstLocale(LocaleList localeList) {
    return localeList.get(0);
  }

  /**
   * Joining "a" and "b" gives " conversion category (one of: a, b)". With nothing added, toString
   * still returns the prefix followed by the suffix.
   */
  public static StringJoiner createCategoryJoiner(){
    return new StringJoiner(", ", " conversion category (one of: ", ")");
  }

  public static void noOp(){

  }

  public static void clearHintLocales(EditorInfo editorInfo){
    editorInfo.hintLocales = null;
  }

  public static void setHintLocales(EditorInfo editorInfo, LocaleList localeList){
     editorInfo.hintLocales = localeList;
  }

}
