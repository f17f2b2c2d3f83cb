/*
 * Lists goods from a coin mall. Each row shows an icon, a name and a coin price, plus either a
 * download button or an exchange button. A row gets the download button when it has a download
 * link (possibly restored from CCommon's saved video link) and its category name contains none of
 * "QQ", "会员" or "话费". Tapping exchange records the row in exchangePosition and opens ZBXCoinMall's
 * shared exchange dialog. That dialog reports back through exchangeListener, which stores the new
 * link, saves the goods, can arm an automatic download, and refreshes the list so that getView
 * presses the download button for that row. Tapping a row opens the detail screen and posts a
 * click report on the shared thread pool.
 */
package com.cyratec.yy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.activity.ZBExchangeDetail;
import com.cyratec.yy.activity.ZBXCoinMall;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBExchangeDialog;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.listener.HDPBarClickListener;
import com.cyratec.yy.util.CCheckForm;

import java.util.List;

public class ZBGoodsAdapter extends BaseAdapter {
    private List<GoodsBean> responseADs;
    private Activity context;
    private CCommon common;
    /**
     * Index of the row whose exchange button was tapped last. exchangeListener uses it to find the
     * item, and getView uses it to find the row that should download automatically.
     */
    private int exchangePosition = 0;

    /**
     * Set by OnVideoExchange. getView reads it once, for the row at exchangePosition, and then
     * resets it to false.
     */
    private boolean isVideoAutoDownload = false;


    public ZBGoodsAdapter(List<GoodsBean> responseADs,
                          Activity context, ZBExchangeDialog.OnActionListener listener) {
        this.responseADs = responseADs;
        this.context = context;
        // Field initializers run before the constructor body, so a null argument keeps the no-op
        // default, and exchangeListener always has a listener to forward to.
        if (listener != null) {
            this.listener = listener;
        }
        common = new CCommon();
    }

    public void recycle() {
        if (responseADs != null) {
            this.responseADs.clear();
        }
    }

    /**
     * Unlike recycle(), this refreshes the list view right away.
     */
    public void setData(List<GoodsBean> ads) {
        responseADs = ads;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return responseADs.size();
    }

    @Override
    public Object getItem(int position) {
        return responseADs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder listViewHolder;
        if (convertView == null) {
            listViewHolder = new ListViewHolder();
            convertView = (LinearLayout) common.getViewWithLayout(
                    context, "zb_goods_item");
            listViewHolder.position = position;
            listViewHolder.appicon = (ImageView) common.getViewWithID(context,
                    "appicon", (LinearLayout) convertView);
            listViewHolder.appname = (TextView) common.getViewWithID(context,
                    "appname", (LinearLayout) convertView);
            listViewHolder.appsize = (TextView) common.getViewWithID(context,
                    "appsize", (LinearLayout) convertView);
            listViewHolder.downloadCount = (TextView) common.getViewWithID(
                    context, "download", (LinearLayout) convertView);
            listViewHolder.status = (ImageView) common.getViewWithID(context,
                    "app_status", (LinearLayout) convertView);
            listViewHolder.slogn = (TextView) common.getViewWithID(context,
                    "slogn", (LinearLayout) convertView);
            listViewHolder.earnAmount = (TextView) common.getViewWithID(context,
                    "earn_amount", (LinearLayout) convertView);
            listViewHolder.downButton = (ZBDownBtn) common.getViewWithID(context,
                    "zb_mDownBtn", (LinearLayout) convertView);
            listViewHolder.mBar = (ZBProgressBar) common.getViewWithID(context,
                    "zb_mBar", (LinearLayout) convertView);
            listViewHolder.exchange = (TextView) common.getViewWithID(context,
                    "exchange", (LinearLayout) convertView);
            listViewHolder.dashLine = common.getViewWithID(context, "dashed_line", (LinearLayout) convertView);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ListViewHolder) convertView.getTag();
        }

        // The download button is reset on every bind because a recycled row may still carry
        // another item's download state.
        listViewHolder.downButton.resetStatus();
        final GoodsBean responseAD = responseADs.get(position);
        if (CCheckForm.isExistString(responseAD.getGoodsIcon())) {
            ImageLoader.getInstance().displayImage(responseAD.getGoodsIcon(), listViewHolder.appicon);
        }
        listViewHolder.appname.setText(responseAD.getName());
        if (CCheckForm.isExistString(responseAD.getAppsize())
                && responseAD.getAppsize().length() > 1) {
            listViewHolder.appsize.setVisibility(View.GONE);
            listViewHolder.appsize.setText("大小：" + common.dealAppsize(responseAD.getAppsize()));
        } else {
            listViewHolder.appsize.setVisibility(View.GONE);
        }
        listViewHolder.exchange.setText(responseAD.getCoinPrice());
        listViewHolder.downloadCount.setText(responseAD.getSlogan());
        listViewHolder.downloadCount.setVisibility(View.GONE);
        listViewHolder.earnAmount.setVisibility(View.GONE);

        // A link saved by an earlier exchange replaces the bean's applink. That way goods
        // exchanged before still show the download button after the list reloads.
        String str = common.getVideoDownlinkMsg(context, responseAD);
        if (CCheckForm.isExistString(str)) {
            responseAD.setApplink(str);
        }
        // getCategoryName is dereferenced whenever an applink exists, so it must not be null then.
        // Example: the category "QQ会员" always shows the exchange button, even when it has a link.
        if (CCheckForm.isExistString(responseAD.getApplink())
                && !responseAD.getCategoryName().contains("QQ") && !responseAD.getCategoryName().contains("会员")
                && !responseAD.getCategoryName().contains("话费")) {
            listViewHolder.mBar.setTag(responseAD.getApplink());
            listViewHolder.downButton.setTag(responseAD.getApplink());
            HDPBarClickListener mBarClickListener = new HDPBarClickListener(
                    context, listViewHolder.mBar, responseAD,
                    "21",
                    "10001",
                    null, null, null, listViewHolder.downButton);
            // The listener is built with this row's bar, bean and button, so the button drives the
            // download for this item only.
            listViewHolder.downButton.setOnClickListener(mBarClickListener);
            listViewHolder.downButton.setVisibility(View.VISIBLE);
            listViewHolder.exchange.setVisibility(View.GONE);
            // Example: exchanging row 3 with isExchange true refreshes the list. When row 3 binds,
            // Wi-Fi presses the button directly, and any other network shows the confirm dialog.
            // The flag is then cleared so later binds do not repeat it.
            if (isVideoAutoDownload && exchangePosition == position) {
                if ("_WIFI_NETWORK".equals(common.checkNetworkInfo(context))) {
                    listViewHolder.downButton.performClick();
                } else {
                    common.showAutoDownloadCheckDialog(context, listViewHolder.downButton);
                }
                isVideoAutoDownload = false;
            }
        } else {
            listViewHolder.mBar.setVisibility(View.GONE);
            listViewHolder.downButton.setVisibility(View.GONE);
            listViewHolder.exchange.setVisibility(View.VISIBLE);
        }

        // The listeners are rebuilt on every bind so the closures capture the current position and
        // bean, not those of the row's earlier item.
        listViewHolder.exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while Change.isClick returns true.
                if (!Change.isClick(context, Change.class, 2)) {
                    exchangePosition = position;
                    ZBXCoinMall.exchangeDialog.show(context, responseAD,
                            ZBXCoinMall.transparentBg, exchangeListener);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared CVar flag is cleared before the detail screen opens and is never set
                // back in this adapter, so a second row tap does nothing until other code resets
                // it.
                if (CVar.getInstance().isClick) {
                    CVar.getInstance().isClick = false;
                    Intent intent = new Intent(context, ZBExchangeDetail.class);
                    intent.putExtra("goodsbean", responseAD);
                    // The detail screen is started from the parent activity, so this adapter's
                    // activity must be embedded in one. Request code 628 and the result go to that
                    // parent.
                    context.getParent().startActivityForResult(intent, 628);
                    context.getParent().overridePendingTransition(common.getResidWithAnim(context, "zb_push_left_in"), common.getResidWithAnim(context, "zb_push_left_out"));
                    // The click report runs on the shared pool, off the UI thread. The submitted
                    // Thread is used only as a Runnable and is never started itself.
                    CVar.getInstance().threadPool.submit(new Thread() {
                        public void run() {
                            CRemoteService cRemoteService = new CRemoteService(context);
                            cRemoteService.sendClick(context, responseAD.getId(), "110", "2",
                                    "1");
                        }
                    });
                }
            }
        });
        return convertView;
    }


    class ListViewHolder {
        int position;
        ImageView appicon;
        ImageView status;
        TextView appname;
        TextView appsize;
        TextView downloadCount;
        ZBDownBtn downButton;
        ZBProgressBar mBar;
        TextView exchange;
        TextView slogn;
        TextView earnAmount;
        View dashLine;
    }

    /**
     * A no-op default used when the constructor gets no listener.
     */
    private ZBExchangeDialog.OnActionListener listener = new ZBExchangeDialog.OnActionListener() {

        @Override
        public void OnJumpEarnCoin() {
        }

        @Override
        public void OnXcoinUpdate() {
        }

        @Override
        public void OnVideoExchange(String downlink, boolean isExchange) {
        }
    };
    /**
     * Passed to the exchange dialog. It forwards the jump and coin-update events and handles a
     * video exchange here.
     */
    private ZBExchangeDialog.OnActionListener exchangeListener = new ZBExchangeDialog.OnActionListener() {

        @Override
        public void OnJumpEarnCoin() {
            listener.OnJumpEarnCoin();
        }

        @Override
        public void OnXcoinUpdate() {
            listener.OnXcoinUpdate();
        }

        @Override
        public void OnVideoExchange(String downlink, boolean isExchange) {
            // The item is found through exchangePosition, which was recorded when the dialog was
            // opened.
            responseADs.get(exchangePosition).setApplink(downlink);
            common.saveVideoDownlinkMsg(context, responseADs.get(exchangePosition));
            DBAccesser dba = new DBAccesser(context);
            dba.saveMyGoods(responseADs.get(exchangePosition));
            isVideoAutoDownload = isExchange;
            // This redraw is what lets getView start the automatic download for the exchanged row.
            notifyDataSetChanged();
        }

    };
}
