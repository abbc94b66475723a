/*
 * Shows the signed-in user's profile tab: avatar, name, signature, three counts, a list of menu
 * items and a member status panel. Data cached in AppConfig is drawn first. loadData then asks the
 * server for base info through mCallback and for membership info through mVipCallback, and it runs
 * from onViewCreated and again on every onResume. The user_status from the membership reply is
 * kept in userStatus and decides what tapping the member panel does. Item and view clicks open
 * other activities, several of them WebViewActivity with a URL built from the current uid.
 */
package com.calvetor.expo.fragment.homefragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.ChatActivity;
import com.calvetor.expo.activity.EditProfileActivity;
import com.calvetor.expo.activity.FansActivity;
import com.calvetor.expo.activity.FollowActivity;
import com.calvetor.expo.activity.GuanZhonActivity;
import com.calvetor.expo.activity.MyBillActivity;
import com.calvetor.expo.activity.MyCoinActivity;
import com.calvetor.expo.activity.MyProfitActivity;
import com.calvetor.expo.activity.MyVideoActivity;
import com.calvetor.expo.activity.PerPageCardActivity;
import com.calvetor.expo.activity.SettingActivity;
import com.calvetor.expo.activity.SuperMemberActivity;
import com.calvetor.expo.adapter.MainMeAdapter;
import com.calvetor.expo.bean.UserBean;
import com.calvetor.expo.bean.UserItemBean;
import com.calvetor.expo.bean.userInfoBean;
import com.calvetor.expo.fragment.MyListFragment;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.glide.ImgLoader;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.interfaces.CommonCallback;
import com.calvetor.expo.interfaces.OnItemClickListener;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.StringUtil;

import java.util.List;

public class MeHomeFragment extends MyListFragment implements OnItemClickListener<UserItemBean>, View.OnClickListener {

    private ImageView mAvatar;
    private TextView mName;
    private TextView mSignature;
    private TextView mFollowCount;
    private TextView mFansCount;
    private TextView mAudienceCount;
    private RecyclerView mRecyclerView;
    private MainMeAdapter mAdapter;
    private boolean isViewCreated;
    private boolean mPaused;
    private TextView tvRight;
    private TextView tvMemberPrompt;
    private TextView tvMemberContent;
    private TextView tvMember;
    private TextView tvMemberStatus;
    private ImageView iv_xiaoxi;
    /**
     * Stays 0 until mVipCallback has parsed a reply. The member panel treats only 1 as
     * authenticated.
     */
    private int userStatus=0;

    /**
     * Pairs the freshly loaded user with the item list held in AppConfig. A null bean leaves the
     * screen as it is, and showData copes with a null list.
     */
    private CommonCallback<UserBean> mCallback = new CommonCallback<UserBean>() {

        @Override
        public void callback(UserBean bean) {
            List<UserItemBean> list = AppConfig.getInstance().getUserItemList();
            if (bean != null) {
                showData(bean, list);
            }
        }
    };

    private JsonCallBack<userInfoBean> mVipCallback=new JsonCallBack<userInfoBean>(){
        @Override
        public void onSuccess(Response<userInfoBean> response) {
            super.onSuccess(response);
            userInfoBean userInfoBean=response.body();
            if (userInfoBean!=null){
               userInfoBean.DataBean dataBean= userInfoBean.getData();
               if (dataBean!=null){
                   userInfoBean.DataBean.InfoBean infoBean= dataBean.getInfo();
                   if (infoBean!=null){
                       String status= infoBean.getIsvip();
                       // An empty user_status counts as 0. Otherwise the text is parsed as an int
                       // and kept for onClick.
                       userStatus=TextUtils.isEmpty(infoBean.getUser_status())?0:Integer.parseInt(infoBean.getUser_status());
                       // An isvip of "1" enables the member views, and any other non-empty value
                       // disables them. An empty isvip leaves the panel untouched, though
                       // userStatus has already been updated.
                       if(!TextUtils.isEmpty(status)){
                           boolean b=status.equals("1");
                           tvMemberStatus.setEnabled(b);
                           tvMember.setEnabled(b);
                           tvMemberContent.setEnabled(b);
                           if (b){
                               tvMemberContent.setText("超级会员尊享高清视频显示");
                           }else{
                               tvMemberContent.setText("暂未开通会员");
                           }
                           tvMemberPrompt.setEnabled(b);
                           if (b){
                               // Example: a vip_date of 30 shows "30天后到期". A vip_date of 0 keeps
                               // whatever prompt text was already set.
                               if (infoBean.getVip_date()!=0){
                                   tvMemberPrompt.setText(String.format("%d天后到期",infoBean.getVip_date()));
                               }
                           }else{
                               tvMemberPrompt.setText("立即开通");
                           }
                           tvRight.setEnabled(b);
                       }
                   }
               }
            }
        }

        @Override
        public void onError(Response<userInfoBean> response) {
            super.onError(response);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call, so onViewCreated rebinds all view fields and calls
        // loadData again.
        return inflater.inflate(R.layout.view_main_me, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        isViewCreated = true;
        mAvatar = view.findViewById(R.id.avatar);
        mName = view.findViewById(R.id.name);
        iv_xiaoxi =view.findViewById(R.id.iv_xiaoxi);
        mSignature = view.findViewById(R.id.id_val);
        // Counts go to views whose ids differ from the field names: follows to live, fans to
        // follow and audience to fans. The click ids in onClick follow the same crossed pattern.
        mFollowCount = view.findViewById(R.id.live);
        mFansCount = view.findViewById(R.id.follow);
        mAudienceCount = view.findViewById(R.id.fans);

        view.findViewById(R.id.lv_my_info).setOnClickListener(this);
        view.findViewById(R.id.btn_live).setOnClickListener(this);
        view.findViewById(R.id.btn_follow).setOnClickListener(this);
        view.findViewById(R.id.btn_fans).setOnClickListener(this);
        iv_xiaoxi.setOnClickListener(this);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        RelativeLayout relMember = view.findViewById(R.id.rel_member);
        relMember.setOnClickListener(this);
        tvMemberStatus = view.findViewById(R.id.tv_member_status);
        tvMember = view.findViewById(R.id.tv_member);
        tvMemberContent = view.findViewById(R.id.tv_member_content);
        tvMemberPrompt = view.findViewById(R.id.tv_member_prompt);
        tvRight = view.findViewById(R.id.tv_right);
        // Together with onResume, this runs loadData twice on first display, since onViewCreated
        // comes before onResume. Each run sends both requests again.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void lazyLoad() {
        // Returns early until the view exists and MyListFragment reports the fragment as visible.
        // Nothing further is loaded here in either case.
        if (!isFragmentVisible || !isViewCreated) {
            return;
        }
    }

    private void loadData() {
        AppConfig appConfig = AppConfig.getInstance();
        UserBean u = appConfig.getUserBean();
        List<UserItemBean> list = appConfig.getUserItemList();
        // Cached data is drawn only when both the user and the item list are present. The requests
        // are sent regardless, and their callbacks redraw the screen when they arrive.
        if (u != null && list != null) {
            showData(u, list);
        }
        HttpUtil.getBaseInfo(mCallback);
        HttpUtil.getUsersInfo(mVipCallback);
    }

    private void showData(UserBean u, List<UserItemBean> list) {
        ImgLoader.displayAvatar(u.getAvatar(), mAvatar);
        mName.setText(u.getUserNiceName());
        mSignature.setText(u.getSignature());
        mFollowCount.setText(StringUtil.toWan(u.getFollows()));
        mFansCount.setText(StringUtil.toWan(u.getFans()));
        mAudienceCount.setText(StringUtil.toWan(u.getAudience()));
        // The adapter is created for the first non-empty list and reused afterwards through
        // setList. A null or empty list leaves the current rows as they are.
        if (list != null && list.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new MainMeAdapter(getActivity(), list);
                mAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setList(list);
            }
        }
    }

    @Override
    public void onItemClick(UserItemBean bean, int position) {
        // i is started only in cases 2 and 3 and in the user_status 1 branch of case 1. An id
        // outside 1 to 7 opens nothing.
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        switch (bean.getId()) {
            case 1:
                // A user_status of 1 opens the user's own exhibition hall page with uid and token,
                // and touid is also set to the user's own uid. Any other status opens the
                // authentication page instead.
                if (AppConfig.getInstance().getUserBean().getUser_status() == 1) {
                    i.putExtra("title", "我的云展厅");
                    i.putExtra("name", AppConfig.getInstance().getUserBean().getUserNiceName());
                    i.putExtra("url", "https://api.example/exhibitionHallDetails?uid=" + AppConfig.getInstance().getUid() + "&token=" + AppConfig.getInstance().getToken() + "&touid=" + AppConfig.getInstance().getUid());
                    getActivity().startActivity(i);
                } else {
                    WebViewActivity.forward(getContext(), "http://web.example/index.php?g=Appapi&m=Auth&a=index&");
                }
                break;
            case 2:
                // Both this case and the next use the item's own name as the page title and pass
                // the current uid in the query.
                i.putExtra("title", bean.getName());
                i.putExtra("url", "http://api.example/joinAttention?uid=" + AppConfig.getInstance().getUid() + "&status=1");
                getActivity().startActivity(i);
                break;
            case 3:
                i.putExtra("title", bean.getName());
                i.putExtra("url", "http://api.example/myCollection?userId=" + AppConfig.getInstance().getUid());
                getActivity().startActivity(i);
                break;
            case 4: //关注
                forwardFollow();
                break;
            case 5: //我的账单
                forwardBills();
                break;
            case 6: //设置
                forwardSetting();
                break;
            case 7: //名片
                Intent cardIntent = new Intent(getActivity(), PerPageCardActivity.class);
                cardIntent.putExtra("type", 0);
                cardIntent.putExtra("id", AppConfig.getInstance().getUid());
                getActivity().startActivity(cardIntent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btn_follow opens the fans list, btn_live opens the follow list and btn_fans opens
            // the audience list, matching the views that showData fills with those counts.
            case R.id.btn_follow:
                forwardFans();
                break;
            case R.id.rel_member:
                // userStatus comes from mVipCallback, so a tap before that reply arrives still
                // sees 0 and shows the authentication dialog.
                if (userStatus==1){
                    Intent targetIntent=new Intent(getContext(), SuperMemberActivity.class);
                    getContext().startActivity(targetIntent);
                }else{
                    AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
                    View dialogView= LayoutInflater.from(getContext()).inflate(R.layout.dialog_first_launch,null,false);
                    builder.setView(dialogView);
                    // show returns the dialog, which is kept final so that both button listeners
                    // can dismiss it.
                    final Dialog dialog=builder.show();
                     TextView tvContent=  dialogView.findViewById(R.id.tv_text);
                    TextView tvNo= dialogView.findViewById(R.id.tv_cancel);
                    TextView tvYes= dialogView.findViewById(R.id.tv_true);
                    tvYes.setText("去认证");
                    tvNo.setText("取消");
                    tvContent.setText("您尚未通过认证，去认证");
                    tvYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Confirming dismisses the dialog first and then opens the same
                            // authentication page that onItemClick uses for an unauthenticated
                            // user.
                            WebViewActivity.forward(getContext(),"http://web.example/index.php?g=Appapi&m=Auth&a=index&");
                        }
                    });
                    tvNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.btn_live: //关注
                forwardFollow();
                break;
            case R.id.btn_fans: //观众
                forwardAudience();
                break;
            case R.id.iv_xiaoxi: //聊天
                ChatActivity.forward(getActivity());
                break;
            case R.id.lv_my_info:
                forwardEditProfile();
                break;
        }
    }

    private void forwardEditProfile() {
        getActivity().startActivity(new Intent(getActivity(), EditProfileActivity.class));
    }

    /**
     * forwardFollow, forwardFans and forwardAudience differ only in the target activity. Each
     * passes the current uid under "toUid".
     */
    private void forwardFollow() {
        Intent intent = new Intent(getActivity(), FollowActivity.class);
        intent.putExtra("toUid", AppConfig.getInstance().getUid());
        getActivity().startActivity(intent);
    }

    private void forwardFans() {
        Intent intent = new Intent(getActivity(), FansActivity.class);
        intent.putExtra("toUid", AppConfig.getInstance().getUid());
        getActivity().startActivity(intent);
    }

    private void forwardAudience() {
        Intent intent = new Intent(getActivity(), GuanZhonActivity.class);
        intent.putExtra("toUid", AppConfig.getInstance().getUid());
        getActivity().startActivity(intent);
    }

    private void forwardProfit() {
        getActivity().startActivity(new Intent(getActivity(), MyProfitActivity.class));
    }

    private void forwardCoin() {
        getActivity().startActivity(new Intent(getActivity(), MyCoinActivity.class));
    }

    private void forwardSetting() {
        getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    private void forwardMyVideo() {
        getActivity().startActivity(new Intent(getActivity(), MyVideoActivity.class));
    }

    private void forwardBills() {

        getContext().startActivity(new Intent(getContext(), MyBillActivity.class));
    }

}
