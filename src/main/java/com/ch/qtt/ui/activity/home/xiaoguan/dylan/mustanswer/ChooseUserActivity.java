/*
 * Lets the user pick recipients from a tree loaded from the server, and returns their ids and
 * names to the calling screen. initData sets up three things before the request runs: a flat
 * checkbox list, a horizontal strip that mirrors the checked rows, and an empty tree root.
 * getUserList then fetches nested data, builds TreeNodes under that root and places the resulting
 * TreeView inside ll_content. Pressing OK reads the tree's selected nodes and keeps those whose
 * pId is 0. It returns their ids and names as RESULT_OK, or shows a dialog if none qualify.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bluemobi.dylan.base.BaseActivity;
import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.recyclerview.CommonAdapter;
import cn.bluemobi.dylan.base.utils.Tools;
import cn.bluemobi.dylan.base.utils.UniversalItemDecoration;
import cn.bluemobi.dylan.base.view.iOSOneButtonDialog;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;

import com.ch.qtt.R;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.ApiService;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer.treeview.MyNodeViewFactory;
import com.ch.qtt.utils.sharedpreferences.UserShared;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

public class ChooseUserActivity extends BaseActivity {

    /**
     * Top-level entries of the response. getUserList replaces this list wholesale, and searchch
     * filters its contents by name.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    private CommonAdapter<Map<String, Object>> adapter;
    private RecyclerView recyclerView;
    private Button bt_ok;
    private SearchView searchView;
    private String keyword;
    private RecyclerView recyclerView_check;
    private Button bt_search;
    /**
     * Backs checkedUserApdapter. The checkbox handler adds and removes the same map objects it
     * binds, so indexOf finds them again when a row is unchecked.
     */
    private List<Map<String, Object>> checkedUsers = new ArrayList<>();
    private CommonAdapter<Map<String, Object>> checkedUserApdapter;
    /**
     * Created in initData before the request is sent; the success callback appends every parsed
     * node under it.
     */
    private TreeNode root;
    private ViewGroup viewGroup;
    private MyNodeViewFactory baseNodeViewFactory;
    private TreeView treeView;
    /**
     * Counter used by getUsers. It is only ever incremented and never reset.
     */
    private int level = 0;

    @Override
    protected int getContentView() {
        return R.layout.ac_choose_user;
    }


    @Override
    public void initTitleBar() {
        setTitle("选择联系人");

    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        bt_ok = findViewById(R.id.bt_ok);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView_check = findViewById(R.id.recyclerView_check);
        bt_search = findViewById(R.id.bt_search);
        searchView = findViewById(R.id.searchView);
        viewGroup = findViewById(R.id.ll_content);
        // Posting defers clearFocus until after the view is attached and laid out, so the search
        // box does not start out focused.
        searchView.post(() -> searchView.clearFocus());

    }


    @Override
    public void initData() {
        root = TreeNode.root();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_for_user, dataList) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> item) {
                holder.setText(R.id.tv_name, JsonParse.getString(item, "name"));
                holder.setChecked(R.id.cb, JsonParse.getBoolean(item, "isChecked"));
                holder.setOnClickListener(R.id.cb, v -> {
                    // The checked state lives in the item map itself, so it survives row recycling
                    // and rebinding.
                    boolean isChecked = !JsonParse.getBoolean(item, "isChecked");
                    item.put("isChecked", isChecked);
                    if (isChecked) {
                        checkedUsers.add(item);//点击选中时往下面填充数据
                        // Notify after adding: the new item is the last one.
                        checkedUserApdapter.notifyItemInserted(checkedUserApdapter.getItemCount() - 1);
                    } else {
                        //取消选中时，删除该对象
                        int position = checkedUsers.indexOf(item);
                        // indexOf returns -1 when the item is absent, and remove/notify run only
                        // for a real position.
                        if (position != -1) {
                            checkedUsers.remove(item);
                            checkedUserApdapter.notifyItemRemoved(position);
                        }
                    }
                    // Keeps the end of the checked strip in view after each toggle.
                    recyclerView_check.scrollToPosition(checkedUserApdapter.getItemCount() - 1);
                    // Rebinds this row so the checkbox shows the flag just written into the map.
                    notifyItemChanged(holder.getMyPosition());

                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int i) {
                ColorDecoration colorDecoration = new ColorDecoration();
                colorDecoration.decorationColor = getResources().getColor(R.color.bg_activity_main);
                // Every row except the first gets a 5dp top gap in the background colour, so three
                // rows get two gaps.
                if (i != 0) {
                    colorDecoration.top = Tools.DPtoPX(5, mContext);

                }
                return colorDecoration;
            }
        });

        recyclerView_check.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        checkedUserApdapter = new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_for_checked_user, checkedUsers) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> item) {
                holder.setText(R.id.tv_phone, JsonParse.getString(item, "name"));
            }
        };
        recyclerView_check.setAdapter(checkedUserApdapter);

        // Runs last because its success callback needs root and viewGroup, which are set above and
        // in initViews.
        getUserList();
    }

    private void buildTree() {
        for (int i = 0; i < 20; i++) {
            //父级树
            TreeNode parent = new TreeNode(new String("Parent  No.").concat(i + ""));
            parent.setLevel(0);

            for (int j = 0; j < 10; j++) {
                //一级子树
                TreeNode child0 = new TreeNode(new String("Child No.").concat(j + ""));
                child0.setLevel(1);
                for (int k = 0; k < 5; k++) {
                    //二级子树
                    TreeNode child1 = new TreeNode(new String("Grand Child No.").concat(k + ""));
                    child1.setLevel(2);
                    child0.addChild(child1);
                }
                parent.addChild(child0);

            }
            root.addChild(parent);

        }
    }

    /**
     * 根节点已在页面上初始化，获取成功后把数据整合到根节点中
     *
     */
    private void getUserList() {
        keyword = searchView.getQuery().toString();

        Http.with(mContext)
                .setObservable(Http.getApiService(ApiService.class)
                        .getUserList2(UserShared.getUserIdOld(), null))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        // Each entry may carry a nested "list" of children, read up to three
                        // levels below the top.
                        dataList = JsonParse.getList(data, "data");
                        for (Map<String, Object> item : dataList) {
                            TreeNode parent = new TreeNode(item);
                            parent.setLevel(0);
                            List<Map<String, Object>> children = JsonParse.getList(item, "list");
                            for (Map<String, Object> child : children) {
                                TreeNode child0 = new TreeNode(child);
                                child0.setLevel(1);
                                List<Map<String, Object>> items = JsonParse.getList(child, "list");
                                // A depth-1 node whose pId is 0 gets level 3 instead of 1; e.g.
                                // pId 0 gives level 3, pId 5 keeps level 1.
                                int pId = JsonParse.getInt(child, "pId");
                                if (pId == 0) {
                                    child0.setLevel(3);
                                }
                                for (Map<String, Object> item2 : items) {
                                    TreeNode child1 = new TreeNode(item2);
                                    child1.setLevel(2);
                                    List<Map<String, Object>> items1 = JsonParse.getList(item2, "list");
                                    int pId2 = JsonParse.getInt(item2, "pId");
                                    // Same rule one level down: a depth-2 node with pId 0 gets
                                    // level 3 instead of 2.
                                    if (pId2 == 0) {
                                        child1.setLevel(3);
                                    }
                                    for (Map<String, Object> item3 : items1) {
                                        TreeNode child2 = new TreeNode(item3);
                                        // Nodes at depth 3 always get level 3, whatever their pId.
                                        child2.setLevel(3);
                                        child1.addChild(child2);
                                    }
                                    child0.addChild(child1);
                                }
                                parent.addChild(child0);
                            }
                            root.addChild(parent);


                        }

                        // The factory and TreeView are created after the data is attached to root,
                        // so the view is built from the complete tree.
                        baseNodeViewFactory = new MyNodeViewFactory();
                        //创建树形View
                        treeView = new TreeView(root, mContext, baseNodeViewFactory);
                        View v = treeView.getView();
                        //设置布局方式
                        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
                        // Clearing the container first means a repeated success shows a single
                        // tree view rather than stacked ones.
                        viewGroup.removeAllViews();
                        viewGroup.addView(v);
                    }
                });
    }


    /**
     * Walks items recursively. An item with an empty "list" takes the current level; otherwise
     * level is incremented and its children are visited.
     */
    private void getUsers(List<Map<String, Object>> dataList, TreeNode parent) {
        for (Map<String, Object> item : dataList) {
            TreeNode treeNode = new TreeNode(item);
            List<Map<String, Object>> children = JsonParse.getList(item,"list");
            if (children.isEmpty()) {
                treeNode.setLevel(level);

            } else {
                treeNode.setLevel(++level);
                getUsers(children, treeNode);
            }
            parent.addChild(parent);
        }
    }


    @Override
    public void addListener() {
        bt_ok.setOnClickListener(this);
        // The button, query submission and every text change all run the same filter.
        bt_search.setOnClickListener((v -> searchch()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchch();
                // Returning false leaves SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchch();
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                reteunCheckedUsers();
                break;
        }

    }

    private void searchch() {
        keyword = searchView.getQuery().toString();
        // An empty query restores the full list. Otherwise rows whose name contains the keyword
        // are kept, matching case-sensitively as a substring; e.g. "张" matches "张三".
        if (TextUtils.isEmpty(keyword)) {
            adapter.notifyDataSetChanged(dataList);
        } else {
            List<Map<String, Object>> searchList = new ArrayList<>();
            for (Map<String, Object> item : dataList) {
                if (JsonParse.getString(item, "name").contains(keyword)) {
                    searchList.add(item);
                }
            }
            adapter.notifyDataSetChanged(searchList);
        }

    }

    private void reteunCheckedUsers() {
        List<String> idList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        // treeView exists only after the user list has loaded; before that nothing is selected.
        List<TreeNode> treeNodes = treeView == null ? new ArrayList<>() : treeView.getSelectedNodes();
        for (TreeNode treeNode : treeNodes) {
            Map<String, Object> value = (Map<String, Object>) treeNode.getValue();
            // Only selected nodes with pId 0 contribute an id and name. If only nodes with a
            // nonzero pId are selected, idList stays empty and the dialog below is shown.
            int pId = JsonParse.getInt(value, "pId");
            if (pId == 0) {
                idList.add(JsonParse.getString(value, "id"));
                nameList.add(JsonParse.getString(value, "name"));
            }
            treeNode.hasChild();
        }

        if (idList.isEmpty()) {
            new iOSOneButtonDialog(mContext).setMessage("请选择接收人").show();
        } else {
            // Both lists are filled in the same iteration, so the two arrays share length and
            // order and index i refers to one person.
            String[] idArray = new String[idList.size()];
            String[] nameArray = new String[nameList.size()];
            idArray = idList.toArray(idArray);
            nameArray = nameList.toArray(nameArray);
            Intent data = new Intent();
            data.putExtra("idArray", idArray);
            data.putExtra("nameArray", nameArray);
            // The caller reads idArray and nameArray from this Intent in its onActivityResult.
            setResult(RESULT_OK, data);
            finish();
        }

    }
}
