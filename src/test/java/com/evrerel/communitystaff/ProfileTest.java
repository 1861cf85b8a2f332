/*
 * Robolectric tests that drive the staff profile screens against the test server held in `server`.
 * Each test logs in the seeded mobile, launches an activity and acts on its views. It then checks
 * both the shown text and the server's stored staff record. Several screens chain: the profile
 * opens a child activity, the child's result is handed back with returnResult, and the parent must
 * update from it. openProfile, submitForm and submitWithCode wrap the steps that must come first:
 * login, launch, and waits for asynchronous work to land.
 */
package com.evrerel.communitystaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evrerel.communitystaff.activity.BaseDataActivity;
import com.evrerel.communitystaff.activity.RegisterActivity;
import com.evrerel.communitystaff.activity.SetBankActivity;
import com.evrerel.communitystaff.activity.SetIdentityActivity;
import com.evrerel.communitystaff.activity.UpdateIntroActivity;
import com.evrerel.communitystaff.activity.UpdateMobileActivity;
import com.evrerel.communitystaff.activity.UpdatePasswordActivity;
import com.evrerel.communitystaff.activity.UserManagerActivity;
import com.evrerel.communitystaff.model.Global;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProfileTest extends AppTestBase {
    private static final String MOBILE = "13800138000";

    /**
     * Logs in first so the screen has a session, then waits until the name is non-empty. Reading
     * other views before that wait could see them still blank.
     */
    private UserManagerActivity openProfile() throws Exception {
        login(MOBILE);
        UserManagerActivity profile = launch(UserManagerActivity.class);
        waitFor(() -> text(profile, R.id.user_name).length() > 0);
        return profile;
    }

    /**
     * Robolectric records popup windows shown in the application, and this returns the most recent
     * one. It is null when none has been shown yet, which the wait in the image-code test relies
     * on.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The station line, name, phone, sex ('男', male) and both '未认证' (unverified) statuses must be
     * shown. A head image must be set and the progress wheel must be hidden.
     */
    @Test
    public void profileShowsCachedStationThenAccount() throws Exception {
        UserManagerActivity profile = openProfile();
        assertEquals("所属配送站:城东配送站", text(profile, R.id.tv_groupInfo));
        assertEquals("张师傅", text(profile, R.id.user_name));
        assertEquals(MOBILE, text(profile, R.id.user_phone));
        assertEquals("男", text(profile, R.id.sex));
        assertEquals("未认证", text(profile, R.id.identity_status));
        assertEquals("未认证", text(profile, R.id.bank_status));
        assertNotNull(((ImageView) profile.findViewById(R.id.head)).getDrawable());
        assertEquals(View.GONE, profile.findViewById(R.id.progress_wheel).getVisibility());
    }

    @Test
    public void rowsOpenWithCachedAccountWhenServerIsDown() throws Exception {
        login(MOBILE);
        // The server is stopped after login but before launch, so the profile opens with a session
        // but no network. Even so, the password row must still pass the logged-in mobile as the
        // 'phone' extra.
        server.stop();
        server = null;
        UserManagerActivity profile = launch(UserManagerActivity.class);
        assertSnackbar(profile, "网络出了点小问题");
        click(profile, R.id.update_pwd);
        assertEquals(MOBILE, shadowOf(profile).getNextStartedActivity().getStringExtra("phone"));
    }

    @Test
    public void sexPopupStoresChoiceOnServer() throws Exception {
        UserManagerActivity profile = openProfile();
        click(profile, R.id.set_sex);
        // Choosing the woman option must show '女' and store sex '2' on the server record.
        latestPopup().getContentView().findViewById(R.id.woman).performClick();
        waitFor(() -> text(profile, R.id.sex).equals("女"));
        assertEquals("2", server.findStaff(MOBILE).sex);
    }

    @Test
    public void baseDataTakesChangedMobileAndReturnsOk() throws Exception {
        UserManagerActivity profile = openProfile();
        click(profile, R.id.user_title_layout);
        BaseDataActivity baseData = launchNext(profile, BaseDataActivity.class);
        assertEquals("张师傅", text(baseData, R.id.user_name));
        assertEquals("未认证", text(baseData, R.id.identity_status));
        click(baseData, R.id.set_mobile);
        UpdateMobileActivity update = launchNext(baseData, UpdateMobileActivity.class);
        assertEquals("您当前手机号为" + MOBILE, text(update, R.id.current_mobile));

        // The child's result is set by hand rather than through its form. Only the parent's
        // handling of a 'phone' result is checked: it must show the new mobile and itself finish
        // with RESULT_OK.
        update.setResult(Activity.RESULT_OK, new Intent().putExtra("type", "phone").putExtra("value", "13700137000"));
        returnResult(baseData, update);
        assertEquals("13700137000", text(baseData, R.id.user_phone));
        assertEquals(Activity.RESULT_OK, shadowOf(baseData).getResultCode());
    }

    @Test
    public void mobileCodeAsksForImageCodeWhenRequestedAgain() throws Exception {
        login(MOBILE);
        UpdateMobileActivity update = launch(UpdateMobileActivity.class);
        String newMobile = "13700137000";
        // The code button stays disabled until a mobile is typed.
        assertFalse(update.findViewById(R.id.verification).isEnabled());
        type(update, R.id.update_user_phone, newMobile);
        assertTrue(update.findViewById(R.id.verification).isEnabled());

        // A known code is planted for the new mobile, so the last assertion can tell that the
        // request replaced it.
        server.smsCodes.put(newMobile, "111111");
        click(update, R.id.verification);
        // Waits for the button to show a countdown ending in 's' and for a popup to appear.
        // Requesting while a code already exists is expected to open the image-code popup.
        waitFor(() -> text(update, R.id.verification).endsWith("s") && latestPopup() != null);
        assertFalse(update.findViewById(R.id.verification).isEnabled());
        View popup = latestPopup().getContentView();
        // The image code is read back from the server so the confirm step can type the right
        // answer. Waiting avoids reading it before the server has made it.
        waitFor(() -> server.imageCode != null);
        ((EditText) popup.findViewById(R.id.image_code_input)).setText(server.imageCode);
        popup.findViewById(R.id.image_code_confirm).performClick();
        assertSnackbar(update, "验证码获取成功");
        // A successful image-code confirm must issue a fresh SMS code, so the planted one no
        // longer matches.
        assertFalse(server.smsCodes.get(newMobile).equals("111111"));
    }

    @Test
    public void mobileChangesOnlyWithTheSentCode() throws Exception {
        login(MOBILE);
        UpdateMobileActivity update = launch(UpdateMobileActivity.class);
        String newMobile = "13700137000";
        server.smsCodes.put(newMobile, "246810");
        type(update, R.id.update_user_phone, newMobile);
        type(update, R.id.update_user_code, "000000");
        click(update, R.id.register_btn);
        // A wrong code is refused with '验证码错误' (wrong code).
        assertSnackbar(update, "验证码错误");

        // The code is planted again so the second attempt is checked against a known value,
        // whatever the first attempt did to it.
        server.smsCodes.put(newMobile, "246810");
        type(update, R.id.update_user_code, "246810");
        click(update, R.id.register_btn);
        waitFor(update::isFinishing);
        // Reads the record of the first stored token, so it relies on the login above being the
        // only session on the server.
        assertEquals(newMobile, server.tokens.values().iterator().next().mobile);
        assertEquals("phone", shadowOf(update).getResultIntent().getStringExtra("type"));
        assertEquals(newMobile, shadowOf(update).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void introIsRequiredThenStored() throws Exception {
        login(MOBILE);
        // Set before launch because the screen is expected to fill its field from Global.intro.
        Global.intro = "准时送达";
        UpdateIntroActivity intro = launch(UpdateIntroActivity.class);
        assertEquals("准时送达", text(intro, R.id.intro));
        // Whitespace-only text counts as empty. It must be refused with the 'cannot be empty'
        // message and leave the server's intro unchanged.
        type(intro, R.id.intro, "  ");
        click(intro, R.id.confirm_update);
        assertSnackbar(intro, "个人简介不能为空");
        assertEquals("准时送达", server.findStaff(MOBILE).intro);

        type(intro, R.id.intro, "风雨无阻");
        click(intro, R.id.confirm_update);
        waitFor(intro::isFinishing);
        assertEquals("风雨无阻", server.findStaff(MOBILE).intro);
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
    }

    /** Fills the two-field form opened from the profile row and returns to the refreshed profile. */
    private UserManagerActivity submitForm(int row, Class<? extends SetIdentityActivity> type, String first, String second) throws Exception {
        UserManagerActivity profile = openProfile();
        click(profile, row);
        // Typed as SetIdentityActivity so SetBankActivity can reuse this helper. That requires the
        // bank form to subclass the identity form and share its form_first, form_second and
        // confirm_update views.
        SetIdentityActivity form = launchNext(profile, type);
        type(form, R.id.form_first, first);
        type(form, R.id.form_second, second);
        click(form, R.id.confirm_update);
        // Waiting for the form to finish ensures its result is set before returnResult hands it to
        // the profile.
        waitFor(form::isFinishing);
        returnResult(profile, form);
        return profile;
    }

    @Test
    public void identityIsSentAndProfileShowsPending() throws Exception {
        UserManagerActivity profile = submitForm(R.id.set_identity, SetIdentityActivity.class, "张三", "110101199001011234");
        // Identity goes to review: the profile must show '待审核' (pending) and the server's verify
        // field must be '0'.
        waitFor(() -> text(profile, R.id.identity_status).equals("待审核"));
        assertEquals("0", server.findStaff(MOBILE).verify);
    }

    @Test
    public void bankCardIsStoredAndProfileShowsVerified() throws Exception {
        UserManagerActivity profile = submitForm(R.id.set_bank, SetBankActivity.class, "张三", "6222000011112222");
        // Unlike identity, the bank card shows '已认证' (verified) right after submission, and the
        // card number is stored on the record.
        waitFor(() -> text(profile, R.id.bank_status).equals("已认证"));
        assertEquals("6222000011112222", server.findStaff(MOBILE).account_number);
    }

    /** Requests an SMS code on the form and submits it with the password. */
    private RegisterActivity submitWithCode(RegisterActivity form, String mobile, String password) {
        type(form, R.id.update_user_phone, mobile);
        click(form, R.id.verification);
        // The code is taken from the server once it appears, so no fixed SMS value is needed.
        waitFor(() -> server.smsCodes.containsKey(mobile));
        type(form, R.id.update_user_code, server.smsCodes.get(mobile));
        type(form, R.id.user_password, password);
        click(form, R.id.register_btn);
        waitFor(form::isFinishing);
        return form;
    }

    @Test
    public void passwordChangeReplacesOldPassword() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePasswordActivity.class).putExtra("phone", MOBILE);
        // UpdatePasswordActivity is launched as a RegisterActivity, so it must extend it and reuse
        // its form. The 'phone' extra prefills the mobile field.
        RegisterActivity form = launch(UpdatePasswordActivity.class, intent);
        assertEquals(MOBILE, text(form, R.id.update_user_phone));
        submitWithCode(form, MOBILE, "654321");
        // loginError gives the server's error code: '1' for the old password, now rejected, and
        // '0' for the new one.
        assertEquals("1", loginError(MOBILE, "123456"));
        assertEquals("0", loginError(MOBILE, "654321"));
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        // A new mobile that was not seeded is registered and must then exist on the server and log
        // in with its password.
        submitWithCode(launch(RegisterActivity.class), "13600136000", "abcdef");
        assertNotNull(server.findStaff("13600136000"));
        assertEquals("0", loginError("13600136000", "abcdef"));
    }
}
