/*
 * Feeds a list of meal packages, held as a JSONArray, into rows inflated from item_my_meal. Each
 * row shows the name, the current price, the struck-through original price, an optional
 * recommender line and an expiry date. It also shows a usage block built in code, with one line
 * per entry of the meal's "tail" array, each holding a label and a strip of stamps. Recycled rows
 * go through resetViewHolder before refilling, because the usage block is appended to, not
 * replaced. The owning MyMealFragment supplies the inflater, the activity, the resources and the
 * spacing sizes used for heights and margins.
 */
package com.robot.ihardy.fragment;

import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MealListAdapter extends BaseAdapter {
    /**
     * getCount reports its length and getView reads entries by position; the shown code never
     * replaces it after construction.
     */
    private JSONArray meals;

    final MyMealFragment fragment;

    public MealListAdapter(MyMealFragment fragment, JSONArray meals) {
        this.fragment = fragment;
        this.meals = meals;
    }

    @Override
    public int getCount() {
        return meals.length();
    }

    @Override
    public Object getItem(int position) {

        // Rows are read straight from meals by position inside getView, not through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {

        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MealViewHolder holder;

        // A fresh row is inflated with a null parent. Its views are looked up once and kept in a
        // holder stored as the view's tag, so later reuse needs no further findViewById calls.
        if (null == convertView) {
            convertView = fragment.inflater.inflate(R.layout.item_my_meal, null);
            holder = new MealViewHolder(this);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.mymeal_name);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.mymeal_price_now);
            holder.originalPriceView = (TextView) convertView
                    .findViewById(R.id.mymeal_price_original);
            holder.tailContainer = (RelativeLayout) convertView
                    .findViewById(R.id.mymeal_container_tail);
            holder.expiryView = (TextView) convertView
                    .findViewById(R.id.mymeal_date_expiry);
            holder.recommendView = (TextView) convertView
                    .findViewById(R.id.mymeal_recommend);

            convertView.setTag(holder);
        } else {
            holder = (MealViewHolder) convertView.getTag();
            // Recycled rows still carry the previous meal's text and its code-built usage lines.
            // Clearing them first keeps the usage block from growing with every reuse.
            resetViewHolder(holder);
        }

        JSONObject meal;
        try {
            meal = this.meals.getJSONObject(position);
            holder.nameView.setText(meal.getString("name"));
            // Prices arrive as strings and go through AppUtils.formatDecimal before the currency
            // sign is prefixed.
            holder.priceView.setText("￥"
                    + AppUtils.formatDecimal(meal.getString("price")));
            holder.originalPriceView.setText("原价￥"
                    + AppUtils.formatDecimal(meal.getString("init_price")));
            // Marks the original price with strike-through so it reads as the old price next to
            // the current one.
            holder.originalPriceView.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            String recomend = meal.getString("recommend");

            // The recommender line stays blank when the field is empty or holds the literal text
            // null.
            if (recomend != null && !recomend.equals("") && !recomend.equals("null")) {
                holder.recommendView
                        .setText("推荐人: "
                                + recomend);
            } else {
                holder.recommendView.setText("");
            }

            holder.expiryView
                    .setText("有效期至:"
                            + AppUtils.formatDate(meal
                            .getLong("end_time")));

            // A missing "tail" key throws here, leaving the fields above set and the usage block
            // empty.
            JSONArray tailArray = meal.getJSONArray("tail");

            for (int i = 0; i < tailArray.length(); i++) {
                JSONObject tail = tailArray.getJSONObject(i);

                String name = tail.getString("name");
                int initCount = tail.getInt("init_count");
                int count = tail.getInt("count");
                // fillcount is the number of uses already spent; for example, init_count 5 and
                // count 2 give 3 used stamps and 2 remaining.
                int fillcount = initCount - count;

                // When the fragment is detached, getActivity is null, so no views can be created;
                // the usage lines are skipped while the text fields stay filled.
                if (this.fragment.getActivity() != null) {

                    RelativeLayout rl_tail_root = new RelativeLayout(this.fragment.getActivity());
                    rl_tail_root.setGravity(Gravity.CENTER_VERTICAL);
                    // Ids follow a scheme per tail entry i: row root i + 1, label i + 100, stamp
                    // strip i + 200 and stamp k at (i + 1) * 300 + k. The layout rules below refer
                    // to these ids, so changing one offset means changing its matching rule.
                    rl_tail_root.setId(i + 1);

                    RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, fragment.spacingSmall);

                    TextView tv_tail_name = new TextView(
                            this.fragment.getActivity());
                    tv_tail_name.setId(i + 100);
                    tv_tail_name.setGravity(Gravity.CENTER_VERTICAL);
                    tv_tail_name.setTextColor(fragment.getResources().getColor(R.color.white));
                    tv_tail_name.setText("." + name + " " + initCount + "次");
                    RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, fragment.spacingSmall);

                    RelativeLayout rl_tail = new RelativeLayout(this.fragment.getActivity());
                    rl_tail.setGravity(Gravity.CENTER_VERTICAL);
                    rl_tail.setId(i + 200);
                    RelativeLayout.LayoutParams rl_tail_params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, fragment.spacingSmall);
                    // The stamp strip starts two large spacings to the right of the label.
                    rl_tail_params.leftMargin = fragment.spacingLarge * 2;

                    int id, k;
                    // one stamp per initial use; used ones are drawn filled
                    for (k = 1; k <= initCount; k++) {
                        ImageView tempiv = new ImageView(this.fragment.getActivity());
                        tempiv.setId((i + 1) * 300 + k);
                        // k starts at 1, so stamps 1 to fillcount are drawn used and the rest
                        // remaining; with init_count 3 and count 1, fillcount is 2 and only the
                        // third stamp is remaining.
                        if (k < fillcount + 1) {
                            tempiv.setBackgroundResource(R.drawable.dot_used);

                        } else {
                            tempiv.setBackgroundResource(R.drawable.dot_remaining);
                        }
                        RelativeLayout.LayoutParams temp_params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        temp_params.leftMargin = fragment.spacingLarge;

                        // The first stamp sits at the strip's left edge, and each later one is
                        // placed right of the stamp before it; for example, with i = 0, stamp 302
                        // sits right of 301.
                        if (k == 1) {
                            temp_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        } else {
                            id = (i + 1) * 300 + k - 1;
                            temp_params.addRule(RelativeLayout.RIGHT_OF, id);
                        }
                        rl_tail.addView(tempiv, temp_params);
                    }

                    // The first usage line sits at the container's top, and line i sits below the
                    // root of line i - 1, whose id is (i - 1) + 1 = i.
                    if (i == 0) {
                        rl_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else {
                        rl_params.addRule(RelativeLayout.BELOW, i);
                    }

                    tv_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    rl_tail_params.addRule(RelativeLayout.RIGHT_OF, i + 100);

                    rl_tail_root.addView(tv_tail_name, tv_params);
                    rl_tail_root.addView(rl_tail, rl_tail_params);

                    holder.tailContainer.addView(rl_tail_root, rl_params);
                }
            }

        } catch (JSONException e) {
            // A malformed entry only prints the stack trace; the partly filled row is still
            // returned, so the list keeps its count.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Clears every text field and removes all code-built usage lines, so a recycled row shows
     * nothing from its previous position.
     */
    private void resetViewHolder(MealViewHolder holder) {
        holder.nameView.setText(null);
        holder.priceView.setText(null);
        holder.originalPriceView.setText(null);

        if (holder.tailContainer.getChildCount() > 0) {
            holder.tailContainer.removeAllViews();
        }

        holder.expiryView.setText(null);
        holder.recommendView.setText(null);
    }
}
