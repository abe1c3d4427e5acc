/*
 * Drives the withdraw-cash, bound-card and fund-record screens the way a user reaches them from
 * the asset screen, then reads the stub servers' books to see what each action left behind.
 * withdrawScreen needs an open asset screen. withdrawToAlipay needs a withdraw screen where no
 * bound card has been chosen. The seed account starts with 100000 in funds, one bound card and one
 * deposit record. 13800000002 starts with 500, no card and no fund records, so each balance and
 * record can be followed by exact numbers.
 */
package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilaria.timevalue.activity.AssetManagerActivity;
import com.brilaria.timevalue.activity.TradeRecordActivity;
import com.brilaria.timevalue.activity.UnCardDetailActivity;
import com.brilaria.timevalue.activity.UnCardManagerActivity;
import com.brilaria.timevalue.activity.WithDrawCashActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.GatewayStub;
import stubs.TradeStub;

public class WithdrawCardTest extends AccountScreens {

    /**
     * Clicks the asset screen's withdraw entry and returns the withdraw activity that the click
     * starts.
     */
    static WithDrawCashActivity withdrawScreen(AssetManagerActivity asset) {
        click(asset.findViewById(R.id.withdraw_cash));
        return next(WithDrawCashActivity.class);
    }

    /**
     * Fills only name, account and amount, which is enough until the bound card is chosen; after
     * that the screen also asks for a bank and a branch.
     */
    static void withdrawToAlipay(WithDrawCashActivity w, String amount) {
        type(w, R.id.name_et, "张三");
        type(w, R.id.account_et, "zhangsan@example.com");
        type(w, R.id.fee_et, amount);
        assertEquals("提现完成", toast(() -> click(w.findViewById(R.id.sure_tv))));
    }

    @Test
    public void withdrawToAlipayThenToTheBoundCard() {
        WithDrawCashActivity w = withdrawScreen(assets(USER, "123456"));
        // The seed funds of 100000, shown with a thousands separator and two decimals.
        assertEquals("您的当日提现金额 100,000.00元", text(w, R.id.balance_tv));
        withdrawToAlipay(w, "100");
        // 100000 minus the 100 just withdrawn.
        assertEquals(99900, TradeStub.funds(USER), 0.001);
        // The bound card comes from a server reply, so the click is repeated until the name and
        // account fields hold its holder and number.
        await("the bound card", () -> {
            click(w.findViewById(R.id.unCard_tv));
            return text(w, R.id.name_et).equals("张三") && text(w, R.id.account_et).equals("6222020200001234567");
        });
        // Choosing the card also fills in its bank, so only the branch has to be typed.
        assertEquals("中国工商银行", text(w, R.id.bank_name_et));
        type(w, R.id.bank_branch_et, "北京西单支行");
        type(w, R.id.fee_et, "50");
        assertEquals("提现完成", toast(() -> click(w.findViewById(R.id.sure_tv))));
        // Another bank can still be picked after the card has filled the field, and the withdrawal
        // goes through with it.
        pick(w.findViewById(R.id.bank_name_et), "中国建设银行");
        assertEquals("中国建设银行", text(w, R.id.bank_name_et));
        type(w, R.id.fee_et, "200.5");
        assertEquals("提现完成", toast(() -> click(w.findViewById(R.id.sure_tv))));
        // 99900 minus 50 minus 200.5 gives 99649.5.
        assertEquals(99649.5, TradeStub.funds(USER), 0.001);
        // Index 3 is the third withdrawal: the seed deposit sits at index 0, followed by the 100,
        // 50 and 200.5 withdrawals in order.
        Map<String, Object> last = GatewayStub.fundRecords(USER).get(3);
        // Amounts are stored as text with two decimals, so 200.5 becomes "200.50"; a new
        // withdrawal has status "00", which cancelling turns into "99".
        assertEquals("200.50", last.get("amount"));
        assertEquals("00", last.get("status"));
    }

    @Test
    public void withdrawChecksEachFieldAndTheBalance() {
        // This account holds 500, so a single cent is enough to trip the balance check.
        WithDrawCashActivity w = withdrawScreen(assets("13800000002", "abc123"));
        View sure = w.findViewById(R.id.sure_tv);
        // The checks run in a fixed order and each click reports only the first unmet one, so each
        // field is filled just before the check that follows it is asserted.
        assertEquals("请输入您的姓名", toast(() -> click(sure)));
        type(w, R.id.name_et, "李四");
        assertEquals("请输入您的账号", toast(() -> click(sure)));
        type(w, R.id.account_et, "6222000011112222");
        assertEquals("请输入金额", toast(() -> click(sure)));
        // A lone dot is not empty but is not a number either, so it reaches the format check
        // instead of the empty check.
        type(w, R.id.fee_et, ".");
        assertEquals("您输入的金额有误", toast(() -> click(sure)));
        // 500.01 is one cent over the 500 balance; 500 itself passes further down.
        type(w, R.id.fee_et, "500.01");
        assertEquals("提现金额超出余额", toast(() -> click(sure)));
        // Switching to the card mode adds the bank and branch checks after the balance check.
        click(w.findViewById(R.id.unCard_tv));
        type(w, R.id.fee_et, "500");
        assertEquals("请选择银行", toast(() -> click(sure)));
        pick(w.findViewById(R.id.bank_name_et), "招商银行");
        assertEquals("请填写开户银行支行", toast(() -> click(sure)));
        // None of the rejected attempts moved money or wrote a fund record.
        assertEquals(500, TradeStub.funds("13800000002"), 0.001);
        assertTrue(GatewayStub.fundRecords("13800000002").isEmpty());
    }

    /** Opened as the asset screen does before its firm info came (a null extra): no balance check here, the server's stands. */
    @Test
    public void withdrawWithoutTheFirmInfo() {
        // Logs in without ever opening the asset screen, so the withdraw screen is built from a
        // bare intent.
        main = start();
        logIn(main, USER, "123456");
        withdrawToAlipay(Robolectric.buildActivity(WithDrawCashActivity.class, new Intent(main, WithDrawCashActivity.class)).setup().get(), "100");
        assertEquals(99900, TradeStub.funds(USER), 0.001);
    }

    @Test
    public void editTheBoundCardAndTheListReloads() {
        click(assets(USER, "123456").findViewById(R.id.un_card_manager));
        UnCardManagerActivity cards = next(UnCardManagerActivity.class);
        RecyclerView list = cards.findViewById(R.id.un_card_manager_rcv);
        // The list fills from a server reply, so the test waits for the single card row.
        await("cards", () -> list.getChildCount() == 1);
        assertEquals("中国工商银行", text(list, 0, R.id.card_name_tv));
        // The 19-digit number 6222020200001234567 keeps its first four digits; the other 15 show
        // as stars in groups of four, with three in the last group.
        assertEquals("6222 **** **** **** ***", text(list, 0, R.id.card_no_tv));
        assertEquals("13800000001", text(list, 0, R.id.tel_tv));
        click(list.getChildAt(0).findViewById(R.id.un_card_layout));
        UnCardDetailActivity detail = next(UnCardDetailActivity.class);
        // The detail screen shows the full card number and ID number, not the masked form.
        assertEquals("6222020200001234567", text(detail, R.id.card_no_et));
        assertEquals("110101199001011234", text(detail, R.id.id_et));
        pick(detail.findViewById(R.id.bank_name_tv), "招商银行");
        type(detail, R.id.phone_et, "13900000009");
        assertEquals("绑定银行卡修改成功", toast(() -> click(detail.findViewById(R.id.modify_tv))));
        // A successful save finishes the detail screen, and the manager list then loads again by
        // itself.
        assertTrue(detail.isFinishing());
        await("reloaded list", () -> list.getChildCount() == 1 && text(list, 0, R.id.card_name_tv).equals("招商银行"));
        assertEquals("13900000009", text(list, 0, R.id.tel_tv));
        Map<String, Object> card = GatewayStub.cards(USER).get(0);
        assertEquals("招商银行", card.get("bank_name"));
        // The picked bank's number is saved together with its name.
        assertEquals("308", card.get("bank_no"));
        assertEquals("13900000009", card.get("mobile_tel"));
    }

    @Test
    public void bindACardChecksItsSevenFields() {
        // The second account has no bound card, so its list holds only the row for adding one.
        click(assets("13800000002", "abc123").findViewById(R.id.un_card_manager));
        UnCardManagerActivity cards = next(UnCardManagerActivity.class);
        RecyclerView list = cards.findViewById(R.id.un_card_manager_rcv);
        await("add row", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.add_layout) != null);
        click(list.getChildAt(0).findViewById(R.id.add_layout));
        UnCardDetailActivity d = next(UnCardDetailActivity.class);
        View modify = d.findViewById(R.id.modify_tv);
        // The checks run in this order: card number, name, bank, province, city, ID number, phone.
        // Each click names the first empty field.
        assertEquals("请输入您的银行卡号", toast(() -> click(modify)));
        type(d, R.id.card_no_et, "6228480000000000001");
        assertEquals("请输入您的姓名", toast(() -> click(modify)));
        type(d, R.id.name_et, "李四");
        assertEquals("请输入您的银行卡开户行", toast(() -> click(modify)));
        pick(d.findViewById(R.id.bank_name_tv), "中国农业银行");
        assertEquals("请输入您的银行卡开户省份", toast(() -> click(modify)));
        type(d, R.id.province_et, "上海");
        assertEquals("请输入您的银行卡开户市", toast(() -> click(modify)));
        type(d, R.id.city_et, "上海");
        assertEquals("请输入您的身份证件号", toast(() -> click(modify)));
        type(d, R.id.id_et, "310101199202021234");
        assertEquals("请输入您的手机号", toast(() -> click(modify)));
        type(d, R.id.phone_et, "13800000002");
        assertEquals("绑定银行卡修改成功", toast(() -> click(modify)));
        // Row 0 turns from the add row into a card row once the list has reloaded.
        await("the new card", () -> list.getChildAt(0).findViewById(R.id.card_name_tv) != null);
        assertEquals("中国农业银行", text(list, 0, R.id.card_name_tv));
        assertEquals("6228480000000000001", GatewayStub.cards("13800000002").get(0).get("bank_account"));
    }

    @Test
    public void cancelAPendingWithdrawalFromTheFundRecords() {
        AssetManagerActivity asset = assets(USER, "123456");
        withdrawToAlipay(withdrawScreen(asset), "100");
        click(asset.findViewById(R.id.record_layout));
        TradeRecordActivity records = next(TradeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.record_rcv);
        // Newest first: the new withdrawal is at position 0 and the seed deposit at position 1.
        await("records", () -> list.getChildCount() == 2);
        assertEquals("提现", text(list, 0, R.id.pay_way_tv));
        assertEquals("-100.00", text(list, 0, R.id.pay_fee_tv));
        assertEquals("申请", text(list, 0, R.id.balance_tv));
        assertEquals("+100000.00", text(list, 1, R.id.pay_fee_tv));
        assertEquals("成功", text(list, 1, R.id.balance_tv));
        // A finished record opens no dialog; only a pending withdrawal offers to be cancelled.
        click(list.getChildAt(1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(list.getChildAt(0));
        assertEquals("提现申请已撤销", toast(() -> confirm("是否取消申请提现")));
        await("reloaded", () -> text(list, 0, R.id.balance_tv).equals("撤销"));
        // After the cancel the row shows 撤销, and tapping it raises no new dialog, so the latest
        // dialog is still the one already answered.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        click(list.getChildAt(0));
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(100000, TradeStub.funds(USER), 0.001);
        // Record index 1 is the withdrawal, and cancelling gave it status "99".
        assertEquals("99", GatewayStub.fundRecords(USER).get(1).get("status"));
    }
}
