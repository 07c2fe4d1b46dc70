/*
 * Shows a three-by-three grid of tiles, each of which opens ActivePubActivity with a fixed title
 * and a type number from 1 to 9. onCreate binds the views first, then attaches one shared click
 * listener and one shared touch listener to every tile. The click listener chooses the title and
 * number from the tapped view's id. The touch listener gives a tile a pressed colour while the
 * finger is down or moving and white otherwise.
 */
package com.melmeria.nmp.active;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.dalvolia.core.ToolBarActivity;

public class ActiveNewActivity extends ToolBarActivity {


    @Bind(R.id.pub_one_one)
    LinearLayout pubOneOne;
    @Bind(R.id.pub_one_two)
    LinearLayout pubOneTwo;
    @Bind(R.id.pub_one_three)
    LinearLayout pubOneThree;
    @Bind(R.id.pub_two_one)
    LinearLayout pubTwoOne;
    @Bind(R.id.pub_two_two)
    LinearLayout pubTwoTwo;
    @Bind(R.id.pub_two_three)
    LinearLayout pubTwoThree;
    @Bind(R.id.pub_three_one)
    LinearLayout pubThreeOne;
    @Bind(R.id.pub_three_two)
    LinearLayout pubThreeTwo;
    @Bind(R.id.pub_three_three)
    LinearLayout pubThreeThree;

    @Override
    protected int getLayoutId() {
        return R.layout.actiity_action_pub;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        bindListeners();
    }

    /**
     * The same two listener instances serve all nine tiles. A new tile needs a bound field,
     * entries in both lists here and a case in the click switch.
     */
    private void bindListeners() {
        pubOneOne.setOnClickListener(clickListener);
        pubOneTwo.setOnClickListener(clickListener);
        pubOneThree.setOnClickListener(clickListener);
        pubTwoOne.setOnClickListener(clickListener);
        pubTwoTwo.setOnClickListener(clickListener);
        pubTwoThree.setOnClickListener(clickListener);
        pubThreeOne.setOnClickListener(clickListener);
        pubThreeTwo.setOnClickListener(clickListener);
        pubThreeThree.setOnClickListener(clickListener);


        pubOneOne.setOnTouchListener(touchListener);
        pubOneTwo.setOnTouchListener(touchListener);
        pubOneThree.setOnTouchListener(touchListener);
        pubTwoOne.setOnTouchListener(touchListener);
        pubTwoTwo.setOnTouchListener(touchListener);
        pubTwoThree.setOnTouchListener(touchListener);
        pubThreeOne.setOnTouchListener(touchListener);
        pubThreeTwo.setOnTouchListener(touchListener);
        pubThreeThree.setOnTouchListener(touchListener);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down and move events tint the tile grey; up, cancel and every other action restore
            // white.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                v.setBackgroundColor(context.getResources().getColor(R.color.grey_btn_pressed));
            } else {
                v.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            // Returning false leaves the event to the view's own handling, which is what still
            // delivers the click to clickListener.
            return false;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Type numbers run row by row: row r, column c gives (r-1)*3 + c. For example,
            // pub_two_three is row 2, column 3, giving 6. An id not listed here does nothing.
            switch (v.getId()) {
                case R.id.pub_one_one:
                    ActivePubActivity.start(context, "区域招商会", 1);
                    break;
                case R.id.pub_one_two:
                    ActivePubActivity.start(context, "企业专场招商", 2);
                    break;
                case R.id.pub_one_three:
                    ActivePubActivity.start(context, "大型招商会", 3);
                    break;
                case R.id.pub_two_one:
                    ActivePubActivity.start(context, "在线会议视频", 4);
                    break;
                case R.id.pub_two_two:
                    ActivePubActivity.start(context, "同行聚会活动", 5);
                    break;
                case R.id.pub_two_three:
                    ActivePubActivity.start(context, "医药学术会议", 6);
                    break;
                case R.id.pub_three_one:
                    ActivePubActivity.start(context, "医药论坛会议", 7);
                    break;
                case R.id.pub_three_two:
                    ActivePubActivity.start(context, "培训会议", 8);
                    break;
                case R.id.pub_three_three:
                    ActivePubActivity.start(context, "药械企业活动", 9);
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
