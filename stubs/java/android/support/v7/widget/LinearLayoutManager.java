// Stand-in for the support library's LinearLayoutManager: rows one under another, as a ListView shows them.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
