/*
 * Shared helpers: localized text lookups in the main database, an activation-code exemption check,
 * upper-casing, existence checks for HTML pages per section, timestamp formatting and an
 * expand/collapse height animation. The lookups and file paths take lang_code and column names
 * from GlobalValue, so they depend on GlobalPreference.load having set lang_code first.
 */
package legacy.catalog.global_2_0;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import printing.catalog.R;

@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class GlobalMethod {

	private static GlobalMethod mInstance;

	private GlobalValue globalValue;

	private GlobalMethod() {
		globalValue = GlobalValue.getInstance();
	}

	public static GlobalMethod getInstance() {
		if (mInstance == null) {
			mInstance = new GlobalMethod();
		}
		return mInstance;
	}

	/**
	 * 액티베이션 코드 예외 처리
	 * @param act_code
	 */
	public boolean isExceptActivationCode(String act_code) {

		// The input is upper-cased before comparing, so case does not matter; a null code throws
		// from the StringBuilder constructor.
		return convertStringToUpperCase(act_code).equals("EXEMPT_CODE_1") || 
				convertStringToUpperCase(act_code).equals("EXEMPT_CODE_2") ||
				convertStringToUpperCase(act_code).equals("EXEMPT_CODE_3");
	}

	/**
	 * String 이 'null'일 경우 ""으로 반환.
	 * @param src
	 */
	public String getString(String src) {
		// Only the literal text "null", in any letter case, becomes empty; a real null reference
		// throws.
		return src.equalsIgnoreCase("null") ? "" : src;
	}

	// The column name comes from lang_code and is joined into the SQL, while key is bound as a
	// parameter. The result is the first row's value, or "[{key}]" when no row matches (for
	// example, money_unit with no row gives "[{money_unit}]"), or an empty string on any
	// exception.
	public String getLocalStr(String key) {

		String str;
		Cursor c = null;

		try {
			c = globalValue.helper_maindb.rawQueryThrow("SELECT " + globalValue.lang_code + " FROM T_LOCALIZING"
					+ " WHERE keys = ?", new String[] { key });

			if (c.getCount() > 0) {

				c.moveToFirst();
				str = c.getString(0);
			} else {
				str = "[{" + key + "}]";
			}
		} catch (Exception e) {
			str = "";
		}

		// The cursor is closed after the try, so it is released on both the found and not-found
		// paths; if the query itself threw, c is still null.
		if (c != null)
			c.close();

		return str;
	}

	// Same pattern as getLocalStr, but looks up T_ITT by seq and reads the column named by
	// itt_title.
	public String getLocalStrIttMainList(String key) {

		String str;
		Cursor c = null;

		try {
			c = globalValue.helper_maindb.rawQueryThrow("SELECT " + globalValue.itt_title + " FROM T_ITT"
					+ " WHERE seq = ?", new String[] { key });

			if (c.getCount() > 0) {

				c.moveToFirst();
				str = c.getString(0);
			} else {
				str = "[{" + key + "}]";
			}
		} catch (Exception e) {
			str = "";
		}

		if (c != null)
			c.close();

		return str;
	}

	// Same pattern again, reading the column named by url for the given seq.
	public String getLocalStrIttSubHtml(String key) {

		String str;
		Cursor c = null;

		try {
			c = globalValue.helper_maindb.rawQueryThrow("SELECT " + globalValue.url + " FROM T_ITT" + " WHERE seq = ?",
					new String[] { key });

			if (c.getCount() > 0) {

				c.moveToFirst();
				str = c.getString(0);
			} else {
				str = "[{" + key + "}]";
			}
		} catch (Exception e) {
			str = "";
		}

		if (c != null)
			c.close();

		return str;
	}

	// Upper-cases one char at a time with Character.toUpperCase, so no locale rules apply; a null
	// str throws.
	public String convertStringToUpperCase(String str) {
		StringBuilder sb;

		sb = new StringBuilder(str);

		for (int i = 0; i < sb.length(); i++) {
			sb.setCharAt(i, Character.toUpperCase(sb.charAt(i)));
		}

		return sb.toString();
	}

	// 제품, 용품을 클릭하게 되면 해당 Qty_code 에 대한 main.html이 있는지 판별.
	public boolean isExistMainFile(int menu_id, String code) {

		// The path is folder_html + section folder + code + "/" + lang_code + "/main.html". For
		// example, product code X100 with lang_code en gives folder_html +
		// "products/X100/en/main.html". An unknown menu_id leaves f null, and the method returns
		// false.
		File f = null;

		switch (menu_id) {
		case R.id.MENU_ID_PRODUCT:
			f = new File(globalValue.folder_html + "products/" + code + "/" + globalValue.lang_code, "main.html");
			break;
		case R.id.MENU_ID_SUPPLY:
			f = new File(globalValue.folder_html + "supply/" + code + "/" + globalValue.lang_code, "main.html");
			break;
		case R.id.MENU_ID_INDUSTRY:
			f = new File(globalValue.folder_html + "partner/" + code + "/" + globalValue.lang_code, "main.html");
			break;
		case R.id.MENU_ID_SOLUTION:
			f = new File(globalValue.folder_html + "solution/" + code + "/" + globalValue.lang_code, "main.html");
			break;
		case R.id.MENU_ID_SAMSUNG:
			f = new File(globalValue.folder_html + "samsung/" + code + "/" + globalValue.lang_code, "main.html");
			break;
		}

		if (f == null) {
			return false;
		} else {
			return f.exists();
		}
	}

	// 현재시간 반환 (SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
	@SuppressLint("SimpleDateFormat")
	public String getTime() {

		long mNow;
		Date mDate;
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads; the output uses the default time zone.
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		mNow = System.currentTimeMillis();
		mDate = new Date(mNow);

		return mFormat.format(mDate);
	}

	/****************************************
	 * Expand Animation
	 ****************************************/
	public Animation expand(final View v, final boolean expand) {
		try {
			// Calls the view's protected onMeasure by reflection to get its natural height.
			// getDeclaredMethod only finds onMeasure if the view's own class declares it;
			// otherwise the exception is printed and the earlier measured height is used.
			Method m = v.getClass().getDeclaredMethod("onMeasure", new Class[] { int.class, int.class });
			m.setAccessible(true);
			// The width is capped at the parent's measured width and the height is left
			// unconstrained, so the measured height is the full content height.
			m.invoke(v, new Object[] { View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST) });
		} catch (Exception e) {
			e.printStackTrace();
		}

		final int initialHeight = v.getMeasuredHeight();
		// Expanding starts from height 0 and collapsing from the full height; the view is made
		// visible in both cases so the animation can be seen.
		if (expand) {
			v.getLayoutParams().height = 0;
		} else {
			v.getLayoutParams().height = initialHeight;
		}
		v.setVisibility(View.VISIBLE);
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {

				int newHeight;

				if (expand) {
					// With initialHeight 300 at interpolatedTime 0.5, both directions give 150;
					// expanding reaches 300 at 1 and collapsing reaches 0.
					newHeight = (int) (initialHeight * interpolatedTime);
				} else {
					newHeight = (int) (initialHeight * (1 - interpolatedTime));
				}

				v.getLayoutParams().height = newHeight;
				v.requestLayout();

				// Only a finished collapse hides the view; an expanded view keeps a fixed final
				// pixel height instead of wrapping its content.
				if (interpolatedTime == 1 && !expand) {
					v.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		// Returned unstarted; the caller must start it, for example with startAnimation on the
		// view.
		a.setDuration(200L);
		return a;
	}
}
