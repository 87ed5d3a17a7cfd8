/*
 * Abstract menu of WidgetMenuItem entries reached by position or by item id; WidgetMenuModule
 * throws the unchecked ExistMenuItemException when an added id is already present.
 */
package jp.ne.calmebex.widgets.jar;

public abstract class WidgetMenu {
	public abstract WidgetMenuItem addItem();
	public abstract WidgetMenuItem addItem(int itemId) throws ExistMenuItemException;
	public abstract boolean removeItem(int itemId);
	public abstract WidgetMenuItem getItem(int index);
	public abstract WidgetMenuItem findItem(int itemId);
	public abstract int size();

	public static class ExistMenuItemException extends RuntimeException {
	}
}
