/*
 * Turns each cursor row into a new instance of the class named by obj_type and appends it to obj.
 * Each public field is filled with the column of the same name through a setter found by
 * reflection.
 */
package legacy.catalog.manager_2_0;

import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import legacy.catalog.global_2_0.GlobalMethod;

public class JsonVOManager {
	
	private GlobalMethod globalMethod = GlobalMethod.getInstance();
	
	public JsonVOManager(Context context) {
		
	}
	
	/**
	 * An exception stops the filling and is only printed, and objects added before it stay in obj.
	 * The cursor is closed afterwards whenever it is non-null. The class needs a public
	 * no-argument constructor and setters that take one String.
	 */
	public void getVoArrFromCursor(Cursor cursor, List<Object> obj, String obj_type) {
		try {
			Class<?> myClass = Class.forName(obj_type);
			Field[] field = myClass.getFields();
			Class<?>[] types = new Class[field.length];
			
			for(int i=0; i<types.length; i++) {
				types[i] = field[i].getType();
			}

			Method[] meth = myClass.getMethods();
			
			cursor.moveToFirst();
			
			if(cursor.getCount()>0) {
				do {
					Object o = myClass.newInstance();
					
					// Fill each public field through the first setter whose name contains it
					for (int i=0; i<field.length; i++) {
						for(Method method : meth) {
							// Takes the first method, in getMethods order, whose name starts with
							// set and contains the field name once both have gone through
							// convertStringToUpperCase. A missing column or a null value is passed
							// as "".
							if(method.getName().startsWith("set") & globalMethod.convertStringToUpperCase(method.getName()).contains(
									globalMethod.convertStringToUpperCase(field[i].getName()))) {
								if(cursor.getColumnIndex(field[i].getName())==-1) {
									method.invoke(o, "");
								}else {
									String value = cursor.getString(cursor.getColumnIndex(field[i].getName()));
									method.invoke(o, value==null ? "" : value);
								}

								break;
							}
						}
					}
					obj.add(o);
				} while(cursor.moveToNext());
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		if (cursor != null) cursor.close();
	}
}
