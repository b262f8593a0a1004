/*
 * Binds one home-page data item to a row of two tool cells, slot 0 (tool_one) and slot 1
 * (tool_two). The constructor looks up each cell's title, description, icon, corner badge and
 * "upcoming" badge. bind passes the first two features to bindTool, and passes null for any slot
 * without a feature. bindTool then either hides the cell or fills its texts, icon and badges. It
 * also installs a click listener that sends the feature and the resource flag to the inherited
 * handleItemClick.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import app.feature.category.HomePageData;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.os.AppRuntime;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ToolGridViewHolder extends IViewHolder {
    /**
     * Parallel arrays indexed by slot, so index 0 always refers to tool_one's views and index 1 to
     * tool_two's.
     */
    private TextView[] titleViews = new TextView[2];
    private TextView[] descViews = new TextView[2];
    private ImageView[] iconViews = new ImageView[2];
    private ImageView[] cornerViews = new ImageView[2];
    private ImageView[] upcomingViews = new ImageView[2];
    private View[] toolViews = new View[2];

    public ToolGridViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
        toolViews[0] = itemView.findViewById(R.id.tool_one);
        // If the layout has no tool_one container, the child lookups are skipped and that slot's
        // entries stay null.
        if (toolViews[0] != null) {
            titleViews[0] = toolViews[0].findViewById(R.id.tv_title);
            descViews[0] = toolViews[0].findViewById(R.id.tv_desc);
            iconViews[0] = toolViews[0].findViewById(R.id.iv_icon);
            cornerViews[0] = toolViews[0].findViewById(R.id.iv_corner);
            upcomingViews[0] = toolViews[0].findViewById(R.id.iv_upcoming);
        }

        toolViews[1] = itemView.findViewById(R.id.tool_two);
        if (toolViews[1] != null) {
            titleViews[1] = toolViews[1].findViewById(R.id.tv_title);
            descViews[1] = toolViews[1].findViewById(R.id.tv_desc);
            iconViews[1] = toolViews[1].findViewById(R.id.iv_icon);
            cornerViews[1] = toolViews[1].findViewById(R.id.iv_corner);
            upcomingViews[1] = toolViews[1].findViewById(R.id.iv_upcoming);
        }
    }

    @Override
    public void bind(Object item) {
        // Items of any other type return without touching the views, so the cells keep whatever
        // they showed from their last bind.
        if (!(item instanceof HomePageData)) {
            return;
        }
        List<FeaturesInfoEntity> items = ((HomePageData) item).features;
        boolean isOwnResource = ((HomePageData) item).flag;
        // With a null or empty list both cells are hidden. The flag is forced to false because
        // there is no feature to draw an icon for.
        if (items == null || items.size() == 0) {
            bindTool(0, null, false);
            bindTool(1, null, false);
        } else {
            bindTool(0, items.get(0), isOwnResource);
            // Only two features are ever shown. A list of one fills slot 0 and hides slot 1, and a
            // list of five shows features 0 and 1 and ignores the rest.
            if (items.size() > 1) {
                bindTool(1, items.get(1), isOwnResource);
            } else {
                bindTool(1, null, false);
            }
        }
    }

    /**
     * The view argument is not used; only the feature and the flag captured at bind time are
     * forwarded.
     */
    private void onToolClicked(FeaturesInfoEntity item, boolean isOwnResource, View v) {
        handleItemClick(item, isOwnResource);
    }

    private void bindTool(int pos, FeaturesInfoEntity item, boolean isOwnResource) {
        if (item == null) {
            // INVISIBLE keeps the empty cell's space so the two-column row keeps its shape. The
            // listener is cleared so tapping the empty cell does not open the feature it showed
            // before.
            toolViews[pos].findViewById(R.id.shadow_layout).setVisibility(View.INVISIBLE);
            toolViews[pos].findViewById(R.id.ctl_tools).setOnClickListener(null);
        } else {
            toolViews[pos].findViewById(R.id.shadow_layout).setVisibility(View.VISIBLE);
            // A null title or description shows "--" instead of leaving the previous text in a
            // recycled cell.
            titleViews[pos].setText(item.getTitle() != null ? item.getTitle() : "--");
            descViews[pos].setText(item.getDesc() != null ? item.getDesc() : "--");

            // 优先使用资源ID
            if (isOwnResource) {
                // When the flag is set, getResId is used as a local drawable even if the feature
                // also has a remote icon.
                iconViews[pos].setImageResource(item.getResId());
            } else if (item.getIcon() != null) {
                // The default tool drawable shows while Glide loads the remote icon. The request
                // uses the context from AppRuntime, not the cell's view.
                Glide.with(AppRuntime.getContext())
                        .load(item.getIcon()).placeholder(R.drawable.home_tools_default).into(iconViews[pos]);

            } else {
                // Neither a local resource nor an icon URL is available, so the default drawable
                // is shown.
                iconViews[pos].setImageResource(R.drawable.home_tools_default);
            }

            // The badge is shown only when getCornerResId maps the corner value to a non-zero
            // resource. A null corner or an unmapped value (0) hides it.
            if (item.getCorner() != null) {
                if (getCornerResId(item.getCorner()) != 0) {
                    cornerViews[pos].setImageResource(getCornerResId(item.getCorner()));
                    cornerViews[pos].setVisibility(View.VISIBLE);
                } else {
                    cornerViews[pos].setVisibility(View.GONE);
                }
            } else {
                cornerViews[pos].setVisibility(View.GONE);
            }
            // An unavailable feature gets the upcoming badge but still keeps its click listener
            // below.
            if (!item.isAvailable()) {
                upcomingViews[pos].setImageResource(R.drawable.home_upcoming);
                upcomingViews[pos].setVisibility(View.VISIBLE);
            } else {
                upcomingViews[pos].setVisibility(View.GONE);
            }
            // The lambda captures this bind's feature and flag; the next bind replaces it with a
            // new listener.
            toolViews[pos].findViewById(R.id.ctl_tools).setOnClickListener(v -> onToolClicked(item, isOwnResource, v));

        }
    }
}
