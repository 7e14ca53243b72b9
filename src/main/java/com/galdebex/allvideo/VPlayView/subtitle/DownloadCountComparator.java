package com.galdebex.allvideo.VPlayView.subtitle;

import java.util.Comparator;

/**
 * Most downloaded first. A count that is not a number counts as 0.
 */
public class DownloadCountComparator implements Comparator<ItemDetails> {

    @Override
    public int compare(ItemDetails first, ItemDetails second) {
        return Long.compare(count(second), count(first));
    }

    private static long count(ItemDetails item) {
        try {
            return Long.parseLong(item.getCount().replaceAll("[^0-9]", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
