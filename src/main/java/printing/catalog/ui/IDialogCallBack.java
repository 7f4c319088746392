/*
 * Result hook, which H5Dialog calls with null on each dismissal.
 */
package printing.catalog.ui;

public interface IDialogCallBack {
	
	public void callBack(String result);
}
