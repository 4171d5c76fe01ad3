/*
 * Immutable id, count and title set once in the constructor, with the same shape as ItemDetails
 * field for field.
 */
package app.model;

public class ItemInfo {

    private int itemId;
    private String title;
    private int count;

    public ItemInfo(int itemId, int count, String title) {
        this.count = count;
        this.title = title;
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }
}
