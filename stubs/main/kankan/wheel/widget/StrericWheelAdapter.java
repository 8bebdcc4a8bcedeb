/*
 * Stand-in for the kankan "wheel" widget library (not served by any registry): the list of
 * strings that a WheelView shows, written from what Volume and Volume2 call.
 */
package kankan.wheel.widget;

public class StrericWheelAdapter {
    private final String[] items;

    public StrericWheelAdapter(String[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItem(int index) {
        return items[index];
    }
}
