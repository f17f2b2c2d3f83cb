/*
 * Shows daily sign-in entries in a grid. Each cell has a name, an optional reward, fixed
 * background images, and the sign-in day count drawn one digit image at a time. Views are found by
 * resource name through CCommon and cached in a Holder stored in each cell's tag. A state of "1"
 * selects the coloured digit images, and any other state gets greyscale copies made by
 * CCommon.toGrayBitmap.
 */
package com.cyratec.yy.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratec.yy.bean.IncomeBean;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.util.CCheckForm;

import java.util.List;

/**
 * @Description 每日签到列表adapter
 * @Class ZBEveryDaySignAdapter
 */
public class ZBEveryDaySignAdapter extends BaseAdapter {
    private List<IncomeBean> incomeBeans;
    private Context context;
    private CCommon common = new CCommon();

    /**
     * 构造方法
     *
     * @param context
     * @param incomeBeans
     */
    public ZBEveryDaySignAdapter(Context context, List<IncomeBean> incomeBeans) {
        this.incomeBeans = incomeBeans;
        this.context = context;
    }

    /**
     * 设置数据
     *
     * @param incomeBeans
     */
    public void setData(List<IncomeBean> incomeBeans) {
        this.incomeBeans = incomeBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return incomeBeans == null ? 0 : incomeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = common.getViewWithLayout(context, "zb_everyday_grid_item");
            holder.zb_image = (RelativeLayout) common.getViewWithID(context, "zb_image", convertView);
            holder.zb_name = (TextView) common.getViewWithID(context, "zb_name", convertView);
            holder.zb_reward = (TextView) common.getViewWithID(context, "zb_reward", convertView);
            holder.zb_reward_title = (TextView) common.getViewWithID(context, "zb_reward_title", convertView);
            holder.zb_num_layout = (LinearLayout) common.getViewWithID(context, "zb_num_layout", convertView);
            holder.zb_circle = (ImageView) common.getViewWithID(context, "zb_circle", convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        IncomeBean signinInfo = incomeBeans.get(position);
        holder.zb_name.setText(signinInfo.getName());
        // The reward title and the reward value are shown only together, and only when the award
        // is non-empty. The text is cleared so a recycled cell does not keep an old reward.
        if (CCheckForm.isExistString(signinInfo.getAward())) {
            holder.zb_reward_title.setVisibility(View.VISIBLE);
            holder.zb_reward.setVisibility(View.VISIBLE);
            holder.zb_reward.setText(signinInfo.getAward());
        } else {
            holder.zb_reward_title.setVisibility(View.GONE);
            holder.zb_reward.setVisibility(View.GONE);
            holder.zb_reward.setText("");
        }
        // Both images are set again on every bind, so each cell starts from the coloured images
        // whatever it showed before.
        holder.zb_image.setBackgroundResource(common.getResidWithDrawable(context, "zb_ed_1"));
        holder.zb_circle.setImageResource(common.getResidWithDrawable(context, "zb_ed_s"));
        // The digit images depend on both the state and the day string. See setNumView.
        setNumView(signinInfo.getState(), signinInfo.getSigninDays(), holder.zb_num_layout);
        return convertView;
    }

    class Holder {
        RelativeLayout zb_image;
        TextView zb_name;
        TextView zb_reward;
        TextView zb_reward_title;
        LinearLayout zb_num_layout;
        ImageView zb_circle;
    }

    /**
     * With state "1", the cell gets the selector background. Any other state gets a transparent
     * background, with greyscale copies of the zb_ed_0 and zb_ed_s images.
     */
    private void setNotClickView(String state, Holder holder, View convertView) {
        if ("1".equals(state)) {
            convertView.setBackgroundResource(common.getResidWithDrawable(context, "zb_back_selector"));
        } else {
            convertView.setBackgroundDrawable(new ColorDrawable(0x0));
            holder.zb_image.setBackgroundDrawable(new BitmapDrawable(common.toGrayBitmap(context, common.getResidWithDrawable(context, "zb_ed_0"))));
            holder.zb_circle.setImageBitmap(common.toGrayBitmap(context, common.getResidWithDrawable(context, "zb_ed_s")));
        }
    }

    // 按签到天数的每一位数字显示对应图片
    private void setNumView(String state, String day, LinearLayout layout) {
        // An empty or null day returns before the layout is cleared, so the layout keeps whatever
        // it already holds.
        if (day == null || day.length() == 0)
            return;
        try {
            // The parse is only a numeric check and its value is discarded. A string such as "3a"
            // is logged, and the method returns without touching the layout.
            Integer.parseInt(day);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // Old digit images are removed first, because a recycled cell still holds the previous
        // count's digits.
        layout.removeAllViews();
        int length = day.length();
        // Example: day "12" with state "1" adds two images, zb_ed_s1 and then zb_ed_s2. Each has
        // weight 1, so they share the layout's width equally.
        for (int i = 0; i < length; i++) {
            char num = day.charAt(i);
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            imageView.setLayoutParams(lp);
            if ("1".equals(state)) {
                imageView.setImageResource(common.getResidWithDrawable(context, "zb_ed_s" + num));
            } else {
                // A new grey bitmap is made for every digit on every bind.
                imageView.setImageBitmap(common.toGrayBitmap(context, common.getResidWithDrawable(context, "zb_ed_s" + num)));
            }
            layout.addView(imageView);
        }
    }
}
