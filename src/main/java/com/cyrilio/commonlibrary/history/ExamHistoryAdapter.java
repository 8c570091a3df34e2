/*
 * Shows stored exam records in a RecyclerView, one row per map entry with its 1-based position and
 * its date. Rows are found by position in the map's key order, so each bind uses the same ordering
 * that getItemCount sizes. Tapping a row or its delete button passes that entry's key to the
 * matching listener, and the delete path then rebinds the whole list. The constructor also fixes
 * the list height to seventy percent of the screen height.
 */
package com.cyrilio.commonlibrary.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.commonlibrary.R;

import java.util.Map;

public class ExamHistoryAdapter extends RecyclerView.Adapter<ExamHistoryAdapter.ViewHolder> {

    /**
     * Not final because updateData replaces it; its key iteration order decides which row shows
     * which exam.
     */
    private Map<String, ExamData> examMap;
    private final OnExamClickListener onExamClickListener;
    private final OnDeleteClickListener onDeleteClickListener;
    private final RecyclerView recyclerView;


    public ExamHistoryAdapter(
            @NonNull Map<String, ExamData> examMap,
            RecyclerView recyclerView,
            @NonNull OnExamClickListener onExamClickListener,
            @NonNull OnDeleteClickListener onDeleteClickListener) {

        this.examMap = examMap;
        this.recyclerView = recyclerView;
        this.onExamClickListener = onExamClickListener;
        this.onDeleteClickListener = onDeleteClickListener;
        // Runs once at construction, before any row is bound, and changes layout only when a
        // RecyclerView was supplied.
        adjustRecyclerViewHeight();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Picks the key by position from an array of the key set, so row order follows the map's
        // iteration order, for example insertion order for a LinkedHashMap; the position must be
        // below getItemCount or the index throws.
        Object[] keys = examMap.keySet().toArray();
        String key = (String) keys[position];
        ExamData examData = examMap.get(key);

        // Shows the position plus one, so the first row reads 1.
        holder.indexTextView.setText(String.valueOf(position + 1));
        holder.dateTextView.setText(examData.getDate());

        holder.itemView.setOnClickListener(view -> onExamClickListener.onExamClick(key));
        holder.deleteButton.setOnClickListener(view -> {
            // The listener receives only the key; updateData then passes the adapter's current map
            // back in, so every row rebinds from whatever that map holds after the listener ran.
            onDeleteClickListener.onDeleteClick(key);
            updateData(examMap);
        });
    }

    @Override
    public int getItemCount() {
        return examMap.size();
    }

    public void updateData(Map<String, ExamData> examMap) {
        this.examMap = examMap;
        // Refreshes every row at once, so positions and the shown index numbers are recomputed
        // from the new map.
        notifyDataSetChanged();
    }

    public interface OnExamClickListener {
        void onExamClick(String examKey);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(String examKey);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView indexTextView;
        public TextView dateTextView;
        public ImageButton deleteButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            indexTextView = itemView.findViewById(R.id.indexTextView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }
    }

    /**
     * Adjusts the height of the RecyclerView to be 70% of the screen height.
     */
    private void adjustRecyclerViewHeight() {
        if (recyclerView == null) {
            return;
        }
        // Get screen height
        WindowManager windowManager = (WindowManager) recyclerView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y; // Get the height of the screen

        // Calculate 70% of the screen height
        int desiredHeight = (int) (screenHeight * 0.70);

        // Set the height of the RecyclerView
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // A display height of 2000 pixels gives 2000 * 0.70 = 1400, with the cast dropping any
        // fraction; the RecyclerView must already have layout params or this line throws.
        layoutParams.height = desiredHeight;
        recyclerView.setLayoutParams(layoutParams);
    }
}
