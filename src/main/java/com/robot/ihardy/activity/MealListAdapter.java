/*
 * Binds a JSON array of meal packages to list rows, reusing each row's views through a view holder
 * kept in the row's tag. Each package is drawn either as a single service offer or as a priced
 * card. The card lists each tail entry in its own line with one dot image per remaining count.
 * Clicks are passed to listener objects that copy the row's data into the activity's order fields
 * and call its submitOrder.
 */
package com.robot.ihardy.activity;

import android.graphics.Paint;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the activity's hint strings, row height and item padding while binding, and creates views
 * with the activity as their context.
 */
class MealListAdapter extends BaseAdapter {
    final MealActivity activity;
    /**
     * Assigned once in the constructor; getCount and getView both index into this same array.
     */
    private JSONArray dataArray;

    public MealListAdapter(MealActivity activity, JSONArray dataArray) {
        this.activity = activity;
        this.dataArray = dataArray;
    }

    @Override
    public int getCount() {
        return this.dataArray.length();
    }

    @Override
    public Object getItem(int location) {
        // Row data is read straight from dataArray in getView, so getItem is not used to reach it.
        return null;
    }

    @Override
    public long getItemId(int location) {
        // The position doubles as the id, so ids follow the current order of the array.
        return location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MealViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once; a recycled row gets its
        // holder back from the tag instead.
        if (convertView == null) {
            viewHolder = new MealViewHolder(this);
            convertView = this.activity.getLayoutInflater().inflate(R.layout.item_meal, null);
            viewHolder.serviceLayout = (LinearLayout) convertView.findViewById(R.id.ll_meal_service);
            viewHolder.serviceValueText = (TextView) convertView.findViewById(R.id.tv_meal_service_value);
            viewHolder.serviceNameText = (TextView) convertView.findViewById(R.id.tv_meal_service_name);
            viewHolder.serviceButton = (Button) convertView.findViewById(R.id.btn_meal_service);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_meal_item);
            viewHolder.tailsContainer = (RelativeLayout) convertView.findViewById(R.id.rl_meal_tails);
            viewHolder.statusBackground = (RelativeLayout) convertView.findViewById(R.id.rl_wallet_meal);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_meal_name);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_meal_price);
            viewHolder.originalPriceText = (TextView) convertView.findViewById(R.id.tv_meal_original_price);
            viewHolder.inputEdit = (EditText) convertView.findViewById(R.id.et_meal_referrer);
            viewHolder.actionButton = (Button) convertView.findViewById(R.id.btn_meal_buy);
            // Sets a starting hint when the row is created; the card branches below set the hint
            // again on each bind, so recycled rows show the hint for their current package.
            viewHolder.inputEdit.setHint(new SpannableString(this.activity.searchHint));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MealViewHolder) convertView.getTag();
        }
        try {
            // Every key read here is required; a missing one throws JSONException, binding stops,
            // and the row is returned as far as it got.
            JSONObject obj = this.dataArray.getJSONObject(position);
            String type = obj.getString("type");
            String flag = obj.getString("flag");
            String name = obj.getString("name");
            String disPrice = obj.getString("dis_price");
            String price = obj.getString("price");
            JSONArray jsonArray = obj.getJSONArray("tails");
            // Builds the text summary handed to the click listeners. Each tail gives its name, a
            // space, its count and a fixed suffix, with a semicolon between entries but not after
            // the last. For example, tails A with count 2 and B with count 1 give "A 2…;B 1…". An
            // empty tails array leaves the string empty.
            String formats = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tailObj = jsonArray.getJSONObject(i);
                if (jsonArray.length() - 1 == i) {
                    formats = formats + tailObj.getString("name") + " " + tailObj.getString("count") + "次";
                } else {
                    formats = formats + tailObj.getString("name") + " " + tailObj.getString("count") + "次;";
                }
            }
            // Type "2" shows only the service layout and hides the card layout, so the card
            // settings below are skipped for it.
            if (type.equals("2")) {
                viewHolder.serviceLayout.setVisibility(View.VISIBLE);
                viewHolder.itemLayout.setVisibility(View.GONE);
                viewHolder.serviceNameText.setText(name);
                viewHolder.serviceValueText.setText("价值" + disPrice + "元上门洗车服务");
                viewHolder.serviceButton.setOnClickListener(new MealItemClickListener(this, obj, name, formats));
            } else {
                viewHolder.serviceLayout.setVisibility(View.GONE);
                viewHolder.itemLayout.setVisibility(View.VISIBLE);
                // On a recycled row, each of the three card branches sets the background, the
                // enabled state, the hint color and the hint. This keeps values from the
                // previously bound package from carrying over.
                if (type.equals("1")) {
                    viewHolder.statusBackground.setBackgroundResource(R.drawable.meal_bg_activity);
                    viewHolder.inputEdit.setEnabled(false);
                    viewHolder.inputEdit.setHintTextColor(this.activity.getResources().getColor(R.color.yellow3));
                    viewHolder.inputEdit.setHint(new SpannableString(this.activity.noRecommendHint));
                } else if (flag.equals("1")) {
                    viewHolder.statusBackground.setBackgroundResource(R.drawable.meal_card_bg);
                    viewHolder.inputEdit.setEnabled(true);
                    viewHolder.inputEdit.setHintTextColor(this.activity.getResources().getColor(R.color.grey7));
                    viewHolder.inputEdit.setHint(new SpannableString(this.activity.searchHint));
                } else {
                    viewHolder.statusBackground.setBackgroundResource(R.drawable.meal_bg_disabled);
                    viewHolder.inputEdit.setEnabled(false);
                    viewHolder.inputEdit.setHintTextColor(this.activity.getResources().getColor(R.color.yellow3));
                    viewHolder.inputEdit.setHint(new SpannableString(this.activity.noRecommendHint));
                }
                viewHolder.nameText.setText(name);
                // dis_price is shown as the struck-through original price and price as the current
                // price, both passed through AppUtils.formatDecimal.
                viewHolder.originalPriceText.setText("原价￥" + AppUtils.formatDecimal(disPrice));
                viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.priceText.setText("￥" + AppUtils.formatDecimal(price));
                // A recycled container drops the rows it held before the tail rows are added.
                viewHolder.tailsContainer.removeAllViews();
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject preObj = jsonArray.getJSONObject(k);
                    String preName = preObj.getString("name");
                    int preCount = preObj.getInt("count");
                    RelativeLayout itemView = new RelativeLayout(this.activity);
                    itemView.setGravity(Gravity.CENTER_VERTICAL);
                    // Row k gets id k+1, which lets row k+1 place itself BELOW id k+1 through its
                    // rule that uses its own index.
                    itemView.setId(k + 1);
                    LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, this.activity.rowHeight);
                    TextView mealText = new TextView(this.activity);
                    // The text label of row k gets id k+100; the dot strip of the same row is
                    // placed RIGHT_OF that id.
                    mealText.setId(k + 100);
                    mealText.setGravity(Gravity.CENTER_VERTICAL);
                    mealText.setTextColor(this.activity.getResources().getColor(R.color.white));
                    mealText.setText("." + preName + " " + preCount + "次");
                    LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, this.activity.rowHeight);
                    RelativeLayout iconLayout = new RelativeLayout(this.activity);
                    iconLayout.setGravity(Gravity.CENTER_VERTICAL);
                    iconLayout.setId(k + 200);
                    LayoutParams iconLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, this.activity.rowHeight);
                    // Indents the dot strip from the label by twice the activity's item padding;
                    // each dot then adds its own single padding.
                    iconLayoutParams.leftMargin = this.activity.itemPadding * 2;
                    // Dot f of row k gets id (k+1)*300+f. For example, row 0 with count 3 gives
                    // ids 301, 302 and 303, and dot 302 is placed RIGHT_OF 301. A count of zero
                    // adds no dots.
                    for (int f = 1; f <= preCount; f++) {
                        ImageView imageView = new ImageView(this.activity);
                        imageView.setId(((k + 1) * 300) + f);
                        imageView.setBackgroundResource(R.drawable.dot_remaining);
                        LayoutParams imgLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        imgLayoutParams.leftMargin = this.activity.itemPadding;
                        if (f == 1) {
                            imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        } else {
                            imgLayoutParams.addRule(RelativeLayout.RIGHT_OF, (((k + 1) * 300) + f) - 1);
                        }
                        iconLayout.addView(imageView, imgLayoutParams);
                    }
                    // The first row is pinned to the top; row k sits below id k, which is the id
                    // of row k-1. For example, row 2 (id 3) goes below id 2.
                    if (k == 0) {
                        itemLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else {
                        itemLayoutParams.addRule(RelativeLayout.BELOW, k);
                    }
                    textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    iconLayoutParams.addRule(RelativeLayout.RIGHT_OF, k + 100);
                    itemView.addView(mealText, textLayoutParams);
                    itemView.addView(iconLayout, iconLayoutParams);
                    viewHolder.tailsContainer.addView(itemView, itemLayoutParams);
                }
                // A fresh listener is attached on every bind so the buy button always refers to
                // the package and holder bound to this row now.
                viewHolder.actionButton.setOnClickListener(new MealOrderClickListener(this, viewHolder, obj, name, formats));
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return convertView;
    }
}
