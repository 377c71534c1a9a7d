/*
 * Drives AboutActivity under Robolectric through its menu screens, links, help, suggestion form
 * and share buttons. Views are found by the drawable resource they show, through TestSupport, and
 * each test checks the screens shown, the intents started, and the toasts or messages left behind.
 */
package calvovik.singfunone_and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import calvovik.singfunone.R;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private ActivityController<AboutActivity> controller;
    private AboutActivity activity;
    private View root;

    @Before
    public void open() throws Exception {
        TestSupport.launch();
        // setup runs create, start and resume. The controller is kept so later tests can deliver
        // new intents.
        controller = Robolectric.buildActivity(AboutActivity.class).setup();
        activity = controller.get();
        // Searching from the decor view covers the whole window.
        root = activity.getWindow().getDecorView();
    }

    /**
     * Looks a view up by drawable id and clicks it; a missing view fails with a
     * NullPointerException.
     */
    private void click(int res) {
        TestSupport.withRes(root, res, true).performClick();
    }

    private boolean shown(int res) {
        return TestSupport.withRes(root, res, true) != null;
    }

    @Test
    public void menuScreensAndReturnOneLevelUp() {
        click(R.drawable.ab_about_btn);
        assertTrue(shown(R.drawable.hp_about));
        click(R.drawable.ab_about_weixin_frt);
        assertTrue(shown(R.drawable.wxerweima));
        click(R.drawable.hp_return_btn);
        assertTrue(shown(R.drawable.hp_about));
        click(R.drawable.hp_return_btn);
        assertTrue(shown(R.drawable.ab_about_btn));
        click(R.drawable.ab_share_btn);
        assertTrue(shown(R.drawable.ab_share_qq_btn));
        // Returns to the menu without a check, so that the next button clicked is a menu button.
        click(R.drawable.hp_return_btn);
        click(R.drawable.ab_suggest_btn);
        assertTrue(shown(R.drawable.ab_submit_btn));
        click(R.drawable.hp_return_btn);
        click(R.drawable.ab_help_btn);
        click(R.drawable.hp_return_btn);
        assertTrue(shown(R.drawable.ab_help_btn));
        click(R.drawable.hp_return_btn);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesFromAnyScreen() {
        click(R.drawable.ab_help_btn);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutLinksOpenTheirAddresses() {
        click(R.drawable.ab_about_btn);
        click(R.drawable.ab_about_weibo_frt);
        // getNextStartedActivity takes intents from a queue, so the second call below returns the
        // second link's intent.
        Intent weibo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weibo.getAction());
        assertEquals("http://weibo.com/p/0000000000000000", weibo.getDataString());
        click(R.drawable.ab_about_web_frt);
        assertEquals("http://www.vendor.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void helpShowsItsImageAndLink() {
        click(R.drawable.ab_help_btn);
        assertTrue(shown(R.drawable.hp_help));
        assertTrue(shown(R.drawable.ab_help_content));
        // The link is found by its text, and isShown checks that it and its parents are visible.
        TextView link = TestSupport.withText(root, TextView.class, "http://www.vendor.example/cn/index.php/service/download");
        assertNotNull(link);
        assertTrue(link.isShown());
    }

    @Test
    public void suggestionNeedsTextThenOpensTheMailChooser() {
        click(R.drawable.ab_suggest_btn);
        click(R.drawable.ab_submit_btn);
        // With an empty field, submitting only shows a message and starts nothing.
        assertEquals("请输入您的意见与建议", TestSupport.lastMessage());

        ((EditText) TestSupport.withRes(root, R.drawable.ab_suggest_bg, true)).setText("希望增加定时");
        click(R.drawable.ab_submit_btn);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The mail intent is wrapped in a chooser and travels inside it as EXTRA_INTENT; the typed
        // text becomes its body.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("意见与建议", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("希望增加定时", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharingReachesTheAnswerOfEachService() throws Exception {
        click(R.drawable.ab_share_btn);
        click(R.drawable.ab_share_wquan_btn);
        // In the test environment the reported WeChat SDK version is 0, so timeline sharing
        // answers with a toast and a message.
        assertEquals("wxSdkVersion = 0\ntimeline not supported", ShadowToast.getTextOfLatestToast());
        assertEquals("微信版本号：0\n不支持微信朋友圈", TestSupport.lastMessage());
        // Cleared so the next check sees only the toast from the second button.
        ShadowToast.reset();
        click(R.drawable.ab_share_wyou_btn);
        assertEquals("wxSdkVersion = 0\ntimeline not supported", ShadowToast.getTextOfLatestToast());

        click(R.drawable.ab_share_wbo_btn);
        // Reads the activity's private share API field, to inspect the last request it sent.
        SendMultiMessageToWeiboRequest request =
                ((WeiboShareSDK.Api) TestSupport.field(activity, "mWeiboShareAPI")).lastRequest;
        assertEquals("智能温控：用手机控制家里的取暖器和冷风扇", request.multiMessage.textObject.text);
        assertNotNull(request.multiMessage.imageObject.image);
        assertEquals("http://www.vendor.example/", request.multiMessage.mediaObject.actionUrl);
        Intent response = new Intent();
        response.putExtra(WBConstants.Response.ERRCODE, WBConstants.ErrorCode.ERR_OK);
        // newIntent delivers the response to the activity as onNewIntent; the same intent is
        // reused, and putExtra replaces the error code.
        controller.newIntent(response);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        response.putExtra(WBConstants.Response.ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
        response.putExtra(WBConstants.Response.ERRMSG, "auth");
        controller.newIntent(response);
        assertEquals("分享失败Error Message: auth", ShadowToast.getTextOfLatestToast());

        click(R.drawable.ab_share_qq_btn);
        // The ab_share_qq_btn answer arrives later, so the test polls, with a limit of 3000, until
        // the latest toast starts with the failure text and a space.
        TestSupport.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败 "), 3000);
    }
}
