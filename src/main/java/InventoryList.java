/**
 * Keeps the player's item names in an array that each add or remove replaces with a new one, with
 * count tracking the new length. Candles are stored as a single entry whose name gives the number,
 * from "Свеча" up to "5 свечи". Upgrading and downgrading rename that entry in place, add "Свеча"
 * at the front when no lower candle entry is found, or remove a lone "Свеча".
 */
public class InventoryList {

    private int count = 0;
    private String[] items;

    InventoryList(String[] items) {
        // The given array is kept as it is, so the caller's array and this list share entries
        // until the first add or remove.
        this.items = items;
        count = items.length;
    }

    /**
     * The new name goes first and the old entries shift right: [A, B] plus C gives [C, A, B] with
     * count 3.
     */
    public void addFirst(String item) {
        count++;
        String[] newItems = new String[count];
        if (count == 0) {
            return;
        }
        newItems[0] = item;
        for (int i = 0; i < items.length; i++) {
            newItems[i + 1] = items[i];
        }
        items = newItems;
    }

    public void removeItem(String item) {
        // A list with one entry is left as it is, so the last item is never removed.
        if (count == 1) {
            return;
        }
        boolean found = false;
        // Checks for presence before shrinking; a name that is not in the list leaves both the
        // array and count unchanged.
        for (int i = 0; i < items.length; i++) {
            if (items[i].compareTo(item) == 0) {
                found = true;
            }
        }
        if (!found) {
            System.out.println("a iesit");
            return;
        }
        int index = 0;
        count--;
        String[] newItems = new String[count];
        // Only the first copy is dropped, so the new array is full and count stays its length.
        for (int i = 0; i < items.length; i++) {
            if (items[i].compareTo(item) != 0 || index < i) {
                newItems[index] = items[i];
                index++;
            }
        }
        items = newItems;
    }

    public String[] getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public void upgradeCandles() {
        boolean found = false;
        // Each candle entry moves up one name; "5 свечи" is not matched, so it stays as it is.
        for (int i = 0; i < items.length; i++) {
            if (items[i].compareTo("Свеча") == 0) {
                items[i] = "2 свечи";
                found = true;
                continue;
            }
            if (items[i].compareTo("2 свечи") == 0) {
                items[i] = "3 свечи";
                found = true;
                continue;
            }
            if (items[i].compareTo("3 свечи") == 0) {
                items[i] = "4 свечи";
                found = true;
                continue;
            }
            if (items[i].compareTo("4 свечи") == 0) {
                items[i] = "5 свечи";
                found = true;
            }
        }
        if (!found) {
            addFirst("Свеча");
        } else {
            items = items;
        }
    }

    public void downgradeCandles() {
        // From the end, so that a removal skips no entry still to be stepped down.
        for (int i = items.length - 1; i >= 0; i--) {
            // One candle is taken away by removing the entry instead of renaming it.
            if (items[i].compareTo("Свеча") == 0) {
                removeItem("Свеча");
                continue;
            }
            if (items[i].compareTo("2 свечи") == 0) {
                items[i] = "Свеча";
                continue;
            }
            if (items[i].compareTo("3 свечи") == 0) {
                items[i] = "2 свечи";
                continue;
            }
            if (items[i].compareTo("4 свечи") == 0) {
                items[i] = "3 свечи";
                continue;
            }
            if (items[i].compareTo("5 свечи") == 0) {
                items[i] = "4 свечи";
            }
        }
        items = items;
    }
}
