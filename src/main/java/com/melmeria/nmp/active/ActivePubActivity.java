/*
 * Runs a paged publishing screen in one container, opened through start() with a title and a
 * numeric type as intent extras. onCreate gets the first and second step fragments, either
 * restored by the fragment manager or created new, and puts them in an ordered array. The toolbar
 * home button and the relabelled share item then move between index 0 and index 1 through
 * showFragment. Fragments call getPageType to read the type extra.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.melmeria.nmp.R;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.ToolBarActivity;

public class ActivePubActivity extends ToolBarActivity {
    /**
     * Caches the "type" extra. It stays 0 until getPageType first runs.
     */
    private int type ;
    private String title;
    private ActivePubThirdFragment thirdFragment;
    private ActivePubSecondFragment secondFragment;
    private ActivePubFirstFragment firstFragment;
    private BaseFragment fragments[];

    private boolean loaded = false;

    /**
     * The keys "title" and "type" must match the keys read in onCreate and getPageType.
     */
    public static void start(Context context,String title,int type){
        Intent intent = new Intent(context,ActivePubActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pub_active;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the array below is built, so the array holds the restored or
        // created instances and not nulls.
        initFragments(savedInstanceState);
        title = getIntent().getStringExtra("title");
        fragments = new BaseFragment[]{firstFragment, secondFragment,thirdFragment};
        // The final array has two slots, so showFragment accepts index 0 for the first step and 1
        // for the second.
        fragments = new BaseFragment[]{firstFragment, secondFragment};
        setTitle("封面选择");
    }
    public int getPageType(){
        // The current field is the default, so an intent without the extra returns the last cached
        // value, which is 0 at first. For example, start(ctx, "x", 2) makes this return 2.
        type = getIntent().getIntExtra("type",type);
        return type;
    }
    /**
     * On recreation, when a saved bundle exists, it picks up the fragments the fragment
     * manager kept. Otherwise it creates and adds them.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null){
            // Kept fragments are matched by class. If no fragment of a type was kept, its field
            // stays null.
            for (Fragment fragment : this.getSupportFragmentManager().d()) {
                if (fragment instanceof ActivePubFirstFragment){
                    firstFragment = (ActivePubFirstFragment) fragment;
                }else if (fragment instanceof ActivePubSecondFragment){
                    secondFragment = (ActivePubSecondFragment) fragment;
                }
            }
            this.getSupportFragmentManager().a().c(firstFragment).b(secondFragment).a();
        }else {
            firstFragment = ActivePubFirstFragment.newInstance();
            secondFragment = ActivePubSecondFragment.newInstance();
            // Both steps are attached to R.id.container in one chain. The second is then passed to
            // b(...), the same call showFragment makes on every added page.
            this.getSupportFragmentManager().a().a(R.id.container, firstFragment).a(R.id.container, secondFragment).b(secondFragment).a();
        }
    }
    /**
     * A null slot makes this do nothing, and an index past the array throws
     * ArrayIndexOutOfBoundsException. For showFragment(1) right after creation, both pages are
     * added, so b(...) runs on each, then c(...) runs on page 1.
     */
    public void showFragment(int i) {
        if (fragments[i] != null) {
            for (int j = 0; j < fragments.length; ++j) {
                if (fragments[j] != null && fragments[j].isAdded()) {
                    this.getSupportFragmentManager().a().b(fragments[j]).a();
                }
            }
            if (fragments[i].isAdded()) {
                this.getSupportFragmentManager().a().c(fragments[i]).a();
            } else {
                this.getSupportFragmentManager().a().a(R.id.container, fragments[i]).a();
            }
        }
    }
    @Override
     public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        MenuItem shareMenu = menu.findItem(R.id.action_share);
        // The shared menu's share item is reused here as the "next step" button.
        shareMenu.setTitle("下一步");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back from the second step returns to index 0 and restores the cover-selection
                // title. From any other state it closes the activity.
                if (secondFragment.isVisible()){
                    showFragment(0);
                    setTitle("封面选择");
                }else {
                    finish();
                }
                break;
            case R.id.action_share:
                if (firstFragment.isVisible()){
                    showFragment(1);
                    setTitle("新建"+title);
                }
                break;
        }
        // This returns true for every item, including unmatched ones, so the superclass handler is
        // never reached.
        return true;
    }
}
