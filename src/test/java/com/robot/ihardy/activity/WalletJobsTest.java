/*
 * Robolectric tests that drive the wallet screens through their views. Each test logs in with the
 * inherited helpers and opens MyWalletActivity from a sliding-menu row. It then clicks buttons,
 * dialogs and list rows, and asserts on shown texts, toasts and whether screens are finishing. The
 * static helpers openWallet, openRecharge, redeem, list, row and text are the shared path.
 * openWallet waits until the balance holds a number, so later assertions never read a half-loaded
 * screen. Dialogs are read as the latest shown dialog, so each helper must be called right before
 * the dialog it opens is used. Balance figures come from BackendServer's state, which the paid
 * recharge changes through markPaid.
 */
package com.robot.ihardy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.robot.ihardy.AppTest;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.BalanceChangedEvent;
import com.robot.ihardy.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** J34 wallet and ledger, J35 recharge, J36 points history, J37 points shop, J38 how to earn points, J39 coupons. */
public class WalletJobsTest extends AppTest {

    /** Opens the wallet from the sliding menu's row and waits for its figures. */
    static MyWalletActivity openWallet(MainActivity main, int row) {
        // The menu is opened before its row is clicked. The row id decides which wallet section
        // the test sees: the tests use sliding_balance, sliding_integral and sliding_voucher.
        main.findViewById(R.id.menu_invoke_layout).performClick();
        main.findViewById(row).performClick();
        MyWalletActivity wallet = next(main, MyWalletActivity.class);
        // The balance only counts as loaded once it is made of digits and dots, such as "100.00".
        // Empty or placeholder text keeps the wait going.
        waitFor("wallet figures", () -> text(wallet, R.id.tv_wallet_account).matches("[0-9.]+"));
        return wallet;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list inside a pull-to-refresh list. */
    static ListView list(View pullList) {
        // Assumes the pull-to-refresh view keeps its ListView at child index 1. Any other layout
        // makes the cast throw a ClassCastException.
        return (ListView) ((ViewGroup) pullList).getChildAt(1);
    }

    static List<String> row(ListView list, int position) {
        // Builds a fresh row view from the adapter, with no recycled view, and collects its shown
        // texts. Positions count header rows, so callers pass getHeaderViewsCount() to reach the
        // first data row.
        return visibleTexts(list.getAdapter().getView(position, null, list));
    }

    /** J34: the balance page shows the wallet figures and an empty ledger. */
    @Test
    public void walletShowsFiguresAndLedger() {
        MyWalletActivity wallet = openWallet(logIn(), R.id.sliding_balance);
        // The seeded user must start at a 100.00 balance with zero points, coupons and packages.
        // The four figures are joined with spaces so one assertion reports them all.
        assertEquals("100.00 0 0 0", text(wallet, R.id.tv_wallet_account) + " " + text(wallet, R.id.tv_wallet_integral)
                + " " + text(wallet, R.id.tv_wallet_voucher) + " " + text(wallet, R.id.tv_wallet_meal));
        // With no ledger entries yet, the loading text stays visible and the list stays hidden.
        assertTrue(wallet.findViewById(R.id.loading_text).isShown());
        assertFalse(wallet.findViewById(R.id.account_list).isShown());
        assertTrue(wallet.findViewById(R.id.charge_button).isShown());
        // a recharge's amount is added to the balance in exact decimals
        EventBus.getDefault().post(new BalanceChangedEvent("0.1"));
        assertEquals("100.10", text(wallet, R.id.tv_wallet_account));
        // The back row finishes the wallet instead of starting another screen.
        wallet.findViewById(R.id.rl_wallet_back).performClick();
        assertTrue(wallet.isFinishing());
    }

    /** J35: a bad amount is refused; unpaid Alipay and WeChat credit nothing; a paid one raises the balance. */
    @Test
    public void rechargeCreditsOnlyWhenPaid() {
        MainActivity main = logIn();
        MyWalletActivity wallet = openWallet(main, R.id.sliding_balance);
        // Amount "0" is typed first, so the client must refuse it before any payment starts.
        Dialog recharge = openRecharge(wallet, "0");
        assertEquals("请输入充值金额(元)", ((EditText) recharge.findViewById(R.id.recharge_amount_input)).getHint().toString());
        recharge.findViewById(R.id.recharge_pay_btn).performClick();
        waitForToast("输入金额出错");

        ((EditText) recharge.findViewById(R.id.recharge_amount_input)).setText("50");
        recharge.findViewById(R.id.recharge_pay_btn).performClick();
        waitFor("alipay answered", () -> !recharge.isShowing());
        // Each new attempt needs a fresh dialog from openRecharge, because the previous one has
        // closed.
        Dialog wechat = openRecharge(wallet, "50");
        wechat.findViewById(R.id.recharge_wechat_pay).performClick();
        wechat.findViewById(R.id.recharge_pay_btn).performClick();
        // The unpaid WeChat answer arrives in WXPayEntryActivity, which shows the cancel toast and
        // finishes. After that, the balance must still read 100.00.
        WXPayEntryActivity answer = next(wallet, WXPayEntryActivity.class);
        waitForToast("您已取消支付!");
        assertTrue(answer.isFinishing());
        assertEquals("100.00", text(wallet, R.id.tv_wallet_account));

        // Only this third attempt is switched to a paid answer; the two earlier ones must have
        // credited nothing.
        PayTask.setNextPaid(true);
        Dialog paid = openRecharge(wallet, "50");
        paid.findViewById(R.id.recharge_pay_btn).performClick();
        waitFor("alipay answered", () -> !paid.isShowing());
        // assertTrue on markPaid's result requires BackendServer to report that an order for PHONE
        // was marked paid.
        assertTrue(BackendServer.markPaid(PHONE));
        // The wallet is closed and opened again so its figures come from a fresh load: 100.00 plus
        // the paid 50 gives 150.00.
        wallet.finish();
        wallet = openWallet(main, R.id.sliding_balance);
        assertEquals("150.00", text(wallet, R.id.tv_wallet_account));
        ListView ledger = list(wallet.findViewById(R.id.account_list));
        waitFor("ledger", () -> ledger.getAdapter() != null);
        assertTrue(ledger.isShown());
        // The first entry after the header rows must be the recharge, shown as +50.00.
        List<String> entry = row(ledger, ledger.getHeaderViewsCount());
        assertTrue(entry.toString(), entry.contains("充值") && entry.contains("+50.00"));
    }

    /** J35: a bank page whose address ends with its order id leaves the bank recharge page open. */
    @Test
    public void bankPageWithOrderIdLast() {
        MyWalletActivity wallet = openWallet(logIn(), R.id.sliding_balance);
        Dialog bank = openRecharge(wallet, "50");
        bank.findViewById(R.id.recharge_bank_pay).performClick();
        bank.findViewById(R.id.recharge_pay_btn).performClick();
        JhpayActivity page = next(wallet, JhpayActivity.class);
        WebView web = (WebView) page.findViewById(R.id.pay_webview);
        // The client comes from the Robolectric shadow, so no real page loads. onPageFinished is
        // driven by hand with a fixed address.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://online.service.example/ccb/pay?ORDERID=12345");
        assertFalse(page.isFinishing());
    }

    static Dialog openRecharge(MyWalletActivity wallet, String amount) {
        wallet.findViewById(R.id.charge_button).performClick();
        // getLatestDialog returns the most recently shown dialog, so the charge click must have
        // shown the recharge dialog before it is read here.
        Dialog recharge = ShadowDialog.getLatestDialog();
        ((EditText) recharge.findViewById(R.id.recharge_amount_input)).setText(amount);
        return recharge;
    }

    /** J36: the points page lists what earned points. */
    @Test
    public void pointsHistoryListsEarnedPoints() {
        MainActivity main = logIn();
        // The points history needs at least one entry; this test gets one by adding a car first.
        PackageJobsTest.addCar();
        MyWalletActivity wallet = openWallet(main, R.id.sliding_integral);
        ListView points = list(wallet.findViewById(R.id.account_list));
        waitFor("points list", () -> points.getAdapter() != null);
        assertTrue(points.isShown());
        assertEquals("20", text(wallet, R.id.tv_wallet_integral));
        List<String> entry = row(points, points.getHeaderViewsCount());
        assertTrue(entry.toString(), entry.contains("完成车辆信息送积分") && entry.contains("+20"));
    }

    /** J37: a coupon too dear for the points is refused; one bought with points shows in the wallet. */
    @Test
    public void exchangePointsForCoupon() {
        // A second seeded account is used; it holds 150 points.
        MainActivity main = logIn("13800000001", PASSWORD);
        MyWalletActivity wallet = openWallet(main, R.id.sliding_integral);
        wallet.findViewById(R.id.integral_shop).performClick();
        ShopActivity shop = next(wallet, ShopActivity.class);
        ListView kinds = (ListView) shop.findViewById(R.id.lv_coupons);
        waitFor("coupon kinds", () -> kinds.getAdapter() != null);
        assertEquals("150", text(shop, R.id.tv_carpoints));
        // Row 1 must cost more than the 150 points held, so exchanging it only brings up the
        // not-enough-points toast.
        kinds.getAdapter().getView(1, null, kinds).findViewById(R.id.exchange).performClick();
        waitForToast("您的积分不足,请先获取积分");
        // Row 0 costs 100 points, so buying it leaves 150 - 100 = 50, both in the shop and in the
        // wallet.
        View five = kinds.getAdapter().getView(0, null, kinds);
        assertEquals("[5.00, 5.00元普洗代金券, 100 积分, 兑换]", visibleTexts(five).toString());
        five.findViewById(R.id.exchange).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("￥5.00 100积分", ((TextView) confirm.findViewById(R.id.tv_price)).getText() + " "
                + ((TextView) confirm.findViewById(R.id.tv_points)).getText());
        confirm.findViewById(R.id.btnOK).performClick();
        waitForToast("代金券兑换成功");
        assertEquals("50", text(shop, R.id.tv_carpoints));

        // The wallet under the shop is updated too: 50 points and one coupon.
        assertEquals("50 1", text(wallet, R.id.tv_wallet_integral) + " " + text(wallet, R.id.tv_wallet_voucher));
        ListView points = list(wallet.findViewById(R.id.account_list));
        // The list reloads after the purchase, and its adapter can be set while still empty, so
        // the wait also needs a count above zero.
        waitFor("points reloaded", () -> points.getAdapter() != null && points.getAdapter().getCount() > 0);
        List<String> entry = row(points, points.getHeaderViewsCount());
        // The newest entry is the spending, shown as -100.
        assertTrue(entry.toString(), entry.contains("积分买服务") && entry.contains("-100"));
    }

    /** J38: the points shop links to the page on how to earn points. */
    @Test
    public void howToEarnPointsOpensFromShop() {
        MyWalletActivity wallet = openWallet(logIn(), R.id.sliding_integral);
        wallet.findViewById(R.id.integral_shop).performClick();
        ShopActivity shop = next(wallet, ShopActivity.class);
        shop.findViewById(R.id.tv_help_coupons).performClick();
        HelpIntegralActivity help = next(shop, HelpIntegralActivity.class);
        assertEquals("如何赚取积分", text(help, R.id.top_layout_title));
        // A key other than back goes to onKeyDown, and the page must not finish.
        help.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse("only back closes the page", help.isFinishing());
        // The return row is what closes the page.
        help.findViewById(R.id.return_layout).performClick();
        assertTrue(help.isFinishing());
    }

    /** J39: a code is asked for, an unknown one refused, a valid one adds its coupon. */
    @Test
    public void redeemCodeAddsCoupon() {
        MyWalletActivity wallet = openWallet(logIn(), R.id.sliding_voucher);
        TextView count = (TextView) wallet.findViewById(R.id.count_text);
        // The count text stays empty until the coupons load, so its length serves as the loaded
        // signal.
        waitFor("coupons", () -> count.getText().length() > 0);
        assertEquals("您还有0张代金券未使用", count.getText().toString());
        redeem(wallet, "");
        waitForToast("请输入兑换码");
        assertEquals("请输入兑换码", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.exchange_code_text)).getHint().toString());
        // After an empty code the dialog stays open. It is dismissed so that the next redeem shows
        // a new one.
        ShadowDialog.getLatestDialog().dismiss();
        redeem(wallet, "NOSUCH");
        waitForToast("兑换码无效或已被使用");
        // HARDY10 must be a valid, unused code. Its coupon must then appear in the usable list and
        // raise the count to 1.
        redeem(wallet, "HARDY10");
        waitForToast("兑换成功");
        assertEquals("您还有1张代金券未使用", count.getText().toString());
        assertEquals("1", text(wallet, R.id.tv_wallet_voucher));
        ListView usable = (ListView) wallet.findViewById(R.id.listview_one);
        assertTrue(usable.isShown());
        assertTrue(row(usable, 0).toString(), row(usable, 0).contains("10元普洗代金券"));
    }

    static void redeem(MyWalletActivity wallet, String code) {
        // Each call opens a new exchange dialog and submits the typed code. The result shows only
        // as a toast, so callers wait for it.
        wallet.findViewById(R.id.exchange_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.exchange_code_text)).setText(code);
        dialog.findViewById(R.id.dialog_submit_text).performClick();
    }
}
