/*
 * Immutable value holding an id, a count and a title; note that the constructor takes id, count,
 * then title.
 */
package app.model;

public class ItemDetails {

    private int itemId;
    private String title;
    private int count;

    public ItemDetails(int id, int count, String title) {
        this.count = count;
        this.title = title;
        this.itemId = id;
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
