// Stand-in for SectionedRecyclerViewAdapter: the adapter that lays sections one after another, each as a
// header row and item rows. Each section gets 6 view types from its number: +0 header, +2 item.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Produces only header and loaded-item rows, while the library also gives each section footer,
 * loading, failed and empty rows and leaves out hidden sections.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_QTY = 6;
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 2;

    private final List<String> tags = new ArrayList<>();
    private final Map<String, Section> sections = new HashMap<>();
    private final Map<String, Integer> viewTypeBases = new HashMap<>();
    private int viewTypeCount = 0;

    public void addSection(int index, String tag, Section section) {
        removeSection(tag);
        tags.add(index, tag);
        sections.put(tag, section);
        viewTypeBases.put(tag, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    public void removeSection(String tag) {
        if (sections.remove(tag) != null) {
            tags.remove(tag);
            viewTypeBases.remove(tag);
        }
    }

    /** The sections by tag, in list order; changing the copy does not change the adapter. */
    public Map<String, Section> getCopyOfSectionsMap() {
        Map<String, Section> copy = new LinkedHashMap<>();
        for (String tag : tags) {
            copy.put(tag, sections.get(tag));
        }
        return copy;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (String tag : tags) {
            count += sections.get(tag).getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (String tag : tags) {
            Section section = sections.get(tag);
            int size = section.getSectionItemsTotal();
            if (position < start + size) {
                boolean header = section.hasHeader() && position == start;
                return viewTypeBases.get(tag) + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (String tag : tags) {
            int base = viewTypeBases.get(tag);
            if (viewType >= base && viewType < base + VIEW_TYPE_QTY) {
                Section section = sections.get(tag);
                boolean header = viewType - base == VIEW_TYPE_HEADER;
                // Every type in a section's range other than +0 inflates the item layout, while
                // the library maps +1, +3, +4 and +5 to footer, loading, failed and empty.
                int layout = header ? section.headerResourceId : section.itemResourceId;
                View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
            }
        }
        throw new IllegalArgumentException("Invalid viewType " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (String tag : tags) {
            Section section = sections.get(tag);
            int size = section.getSectionItemsTotal();
            if (position < start + size) {
                int offset = position - start;
                if (section.hasHeader()) {
                    if (offset == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    offset--;
                }
                section.onBindItemViewHolder(holder, offset);
                return;
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
