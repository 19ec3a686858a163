/*
 * Feeds MealFragment's package list to a list view, building each row from item_meal and a
 * MealInfo. getView chooses the service layout or the package layout by type, builds the contents
 * text from the tails array, and gives each buy button a new MealBuyListener carrying the meal,
 * referrer field and that text. The adapter is also the click listener for every referrer field,
 * passing the field and its text with the prefix removed to the fragment's referrer dialog.
 */
package com.robot.ihardy.fragment;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.bean.MealInfo;
import com.robot.ihardy.ui.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Packages on sale. Type "2" rows are services bought as they are; the others show price, contents
 * and a referrer field, which only normal packages with flag "1" accept.
 */
class MealAdapter extends BaseAdapter implements View.OnClickListener {
    final MealFragment fragment;
    private ArrayList<MealInfo> meals;

    MealAdapter(MealFragment fragment, ArrayList<MealInfo> meals) {
        this.fragment = fragment;
        this.meals = meals;
    }

    @Override
    public int getCount() {
        return meals.size();
    }

    @Override
    public Object getItem(int position) {
        return meals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so convertView may still hold another meal's state; that is why the
        // fields below are reset rather than only set.
        if (convertView == null) {
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.item_meal, null);
        }
        MealInfo meal = meals.get(position);
        // "name n次;name n次"
        String tails = "";
        try {
            JSONArray tailArray = meal.getTails();
            // Tails of name A count 2 and name B count 1 give "A 2次;B 1次".
            for (int i = 0; i < tailArray.length(); i++) {
                tails = tails + (i > 0 ? ";" : "") + tailArray.getJSONObject(i).getString("name") + " "
                        + tailArray.getJSONObject(i).getString("count") + "次";
            }
        } catch (JSONException e) {
            // A bad entry ends the loop, keeping the text built from the entries before it.
            e.printStackTrace();
        }
        TextView referrer = (TextView) convertView.findViewById(R.id.et_meal_referrer);
        boolean service = meal.getType().equals("2");
        convertView.findViewById(R.id.ll_meal_service).setVisibility(service ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.ll_meal_item).setVisibility(service ? View.GONE : View.VISIBLE);
        // Service rows return here, so the hidden package views are left untouched.
        if (service) {
            ((TextView) convertView.findViewById(R.id.tv_meal_service_name)).setText(meal.getName());
            ((TextView) convertView.findViewById(R.id.tv_meal_service_value)).setText("价值" + meal.getDisPrice() + "元上门洗车服务");
            convertView.findViewById(R.id.btn_meal_service).setOnClickListener(new MealBuyListener(fragment, meal, null, tails));
            return convertView;
        }
        // Type "1" gets the activity background with a disabled field; another type with flag "1"
        // gets the card background and an enabled field; any other row gets the disabled
        // background.
        boolean referable = !meal.getType().equals("1") && meal.getFlag().equals("1");
        convertView.findViewById(R.id.rl_wallet_meal).setBackgroundResource(meal.getType().equals("1")
                ? R.drawable.meal_bg_activity : referable ? R.drawable.meal_card_bg : R.drawable.meal_bg_disabled);
        // Not focusable, so the field cannot be typed in; a tap opens the referrer dialog through
        // onClick instead.
        referrer.setFocusable(false);
        referrer.setText("");
        referrer.setEnabled(referable);
        referrer.setHint(referable ? fragment.referralHint : fragment.normalMealHint);
        referrer.setHintTextColor(fragment.getResources().getColor(referable ? R.color.grey7 : R.color.yellow3));
        referrer.setOnClickListener(this);
        ((TextView) convertView.findViewById(R.id.tv_meal_name)).setText(meal.getName());
        TextView originalPrice = (TextView) convertView.findViewById(R.id.tv_meal_original_price);
        originalPrice.setText("原价￥" + AppUtils.formatDecimal(meal.getDisPrice()));
        // setFlags replaces all paint flags with the strike-through flag.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) convertView.findViewById(R.id.tv_meal_price)).setText("￥" + AppUtils.formatDecimal(meal.getPrice()));
        RelativeLayout tailsLayout = (RelativeLayout) convertView.findViewById(R.id.rl_meal_tails);
        // A recycled row still holds its earlier tails text view; without clearing, texts would
        // stack up.
        tailsLayout.removeAllViews();
        TextView tailsText = new TextView(fragment.getActivity());
        tailsText.setText(tails);
        tailsLayout.addView(tailsText);
        // Service rows pass null as the referrer, package rows pass this row's field.
        convertView.findViewById(R.id.btn_meal_buy).setOnClickListener(new MealBuyListener(fragment, meal, referrer, tails));
        return convertView;
    }

    // the referrer field: asks for a technician phone or an agent number
    @Override
    public void onClick(View v) {
        // This listener is only set on referrer fields in getView, so the cast holds.
        TextView referrer = (TextView) v;
        fragment.showReferrerDialog(referrer, MealFragment.stripReferrerPrefix(referrer.getText().toString()));
    }
}
