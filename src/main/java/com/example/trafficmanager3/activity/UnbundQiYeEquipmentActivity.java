/*
 * Lists the device bindings held by companies and lets the user remove one after confirmation.
 * onCreate sets up the RecyclerView in initData before calling sloggercompanybindlist, because
 * that method's callback needs the view in order to set an adapter. A status 1 reply fills
 * listDatas and wires each row's button to unbind, while a status 2 reply shows msg in a dialog.
 * unbind asks for confirmation naming the company. On success it removes the entry from listDatas
 * and refreshes the adapter, so listDatas and the adapter must keep sharing the same list.
 */
package com.example.trafficmanager3.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.UntiendQiYeAdapter;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.example.trafficmanager3.entity.SnEntity;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.net.NetService;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UnbundQiYeEquipmentActivity extends BaseActivity implements View.OnClickListener {
    private UntiendQiYeAdapter untiendQiYeAdapter;
    private RecyclerView recyclerView_query;
    /**
     * Starts empty and is replaced by the parsed reply. The row button and unbind both read and
     * change this same list, so it must not be reassigned without building a new adapter over it.
     */
    List<SnEntity.DataBean> listDatas = new ArrayList<>();
    private ImageView title_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbund_qiye_equipment_activity);
        title_view = findViewById(R.id.title_view);
        title_view.setOnClickListener(this);
        initData();
        sloggercompanybindlist();
    }

    private void sloggercompanybindlist() {

        NetManager.getInstance().sloggercompanybindlist(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... params) {
                Loading.getInstance().remove();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    JSONObject jsonObject = JSON.parseObject(result.toString());
                    int status = jsonObject.getInteger("status");
                    String msg = jsonObject.getString("msg");
                    if (status == 1) {
                        // The adapter is built over listDatas, filled from the reply's data.
                        // It is created anew on each status 1 response.
                        listDatas = JSON.parseArray(jsonObject.getString("data"), SnEntity.DataBean.class);
                        untiendQiYeAdapter = new UntiendQiYeAdapter(listDatas);
                        recyclerView_query.setAdapter(untiendQiYeAdapter);
                        untiendQiYeAdapter.buttonSetOnclick(new UntiendQiYeAdapter.ButtonInterface() {
                            @Override
                            public void onclick(View view, int position) {
                                // The position comes from the adapter, which indexes listDatas, so
                                // the tapped row maps straight to the entry passed to unbind.
                                unbind(listDatas.get(position));
                            }
                        });
                    }
                    if (status == 2) {
                        // The cast requires getContext to return a FragmentActivity. Status 2
                        // shows msg in a dialog that is dismissed only when confirmed.
                        new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").show();


                    }
                }
            }
        });
    }

    /**
     * The dialog is dismissed on either button. Only a confirm sends the unbind request, and the
     * request uses the entry's sn.
     */
    private void unbind(final SnEntity.DataBean bind) {
        new CommomDialog((FragmentActivity) getContext(), R.style.dialog, "确定解除与" + bind.getCompanyname() + "的绑定吗？",
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                        if (confirm) {
                            Loading.getInstance().loading(getContext());
                            NetService.getInstance().emovesloggercompanybind(bind.getSn(), NetManager.response(new NetManager.RequestCallback() {
                                @Override
                                public void onResult(NetConstants.NetErrorCode code, Object data, String... msg) {
                                    Loading.getInstance().remove();
                                    if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                        ToastUtil.showToast("解绑成功");
                                        // Removal is by object, so it finds the same entry the row
                                        // was built from. Later entries shift up one position, and
                                        // the adapter is then told to redraw.
                                        listDatas.remove(bind);
                                        untiendQiYeAdapter.notifyDataSetChanged();
                                    } else {
                                        // On failure the toast shows the first extra string, so
                                        // this branch relies on the callback passing at least one
                                        // message in msg.
                                        ToastUtil.showToast(msg[0]);
                                    }
                                }
                            }, true));
                        }
                    }
                }).setTitle("提示").show();
    }

    /**
     * Sets up only a vertical list layout. It runs before sloggercompanybindlist, so
     * recyclerView_query is non-null by the time the reply sets the adapter.
     */
    @Override
    public void initData() {
        recyclerView_query = findViewById(R.id.query_recyclerView);
        recyclerView_query.setLayoutManager(new LinearLayoutManager(this));


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view:
                finish();
                break;
        }
    }
}
