package com.calvetor.expo.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calvetor.expo.R;
import com.calvetor.expo.activity.AbsActivity;
import com.calvetor.expo.dialog.MorePopup;
import com.just.agentwebX5.AgentWebX5;

/**
 * A web page of the app: the title extra (the name extra when the title is blank) over the page at
 * the url extra, which can call the app through AndroidInterface ("android"). Kind 1 pages draw
 * their own head: the title bar is hidden. An exhibit's details (展品详情) get a more control for
 * MorePopup (share, edit, delete).
 */
public class WebViewActivity extends AbsActivity {

    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void main() {
        final Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setTitle(title == null || TextUtils.isEmpty(title.trim()) ? intent.getStringExtra("name") : title);
        if (intent.getIntExtra("kind", 0) == 1) {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
        }
        if ("展品详情".equals(title)) {
            View more = findViewById(R.id.btn_more);
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = intent.getStringExtra("url");
                    new MorePopup(WebViewActivity.this, url, Uri.parse(url).getQueryParameter("id"),
                            intent.getStringExtra("name")).showPopupWindow();
                }
            });
        }
        AndroidWebView.assistActivity(this);
        AgentWebX5 agentWeb = AgentWebX5.with(this)
                .setAgentWebParent((LinearLayout) findViewById(R.id.ll_webview), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .createAgentWeb()
                .ready()
                .go(intent.getStringExtra("url"));
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(agentWeb, this));
    }
}
