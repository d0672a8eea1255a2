/*
 * Exam card screen: the activity goes full screen without a title bar, inflates examcard_ui into
 * the base layout through installNowView, shows the back button and title, passes the grid to
 * OnGestureFinshiActivity, and calls conctorladview with a key derived from the class name.
 * addview adds a row showing three J_Uitl percentages, and addNostartview adds a placeholder row.
 */
package com.solmelix.exam.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.util.J_Uitl;
import com.solmelix.wangwanshare.com.R;

import java.util.List;

public class ExamCardActivity extends GestureActivity implements View.OnClickListener{

    private LinearLayout fview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("intent_value")) {
            getIntent().getStringExtra("intent_value");
        }
        setnotififull();
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_ui);
        View baseview = this.getLayoutInflater().inflate(R.layout.examcard_ui, null);
        installNowView(baseview);
        ImageView back = (ImageView)findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.back);
        back.setOnClickListener(this);
        
        TextView title = (TextView)findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.exam_card);
        
        GridView gview = (GridView)baseview.findViewById(R.id.gridView1);
        // Container that addview and addNostartview append rows to.
        fview = (LinearLayout)baseview.findViewById(R.id.fview);

        OnGestureFinshiActivity(this, gview);
        conctorladview(ExamCardActivity.class.getName()+"adview_key");
    }


    /**
     * Each text is the J_Uitl value for values followed by " % "; the row is appended to pview, so
     * repeated calls stack rows.
     */
    private void addview(LinearLayout pview, List<ContentValues> values) {
        View childview  = getLayoutInflater().inflate(R.layout.j_pesen_ui, null);
        TextView tx1view = (TextView)childview.findViewById(R.id.tx1);
        TextView tx2view = (TextView)childview.findViewById(R.id.tx2);
        TextView tx3view = (TextView)childview.findViewById(R.id.tx3);

        tx1view.setText(J_Uitl.rightAnswar(values) + " % ");
        tx2view.setText(J_Uitl.wrongAnswar(values) + " % ");
        tx3view.setText(J_Uitl.finshiAnswar(values) + " % ");
        pview.addView(childview);
    }

    private void addNostartview(LinearLayout pview) {
        View childview  = getLayoutInflater().inflate(R.layout.j_no_pesen_ui, null);
        pview.addView(childview);
    }


    /**
     * Only the back button is handled; clicks from other views fall through the switch.
     */
    public void onClick(android.view.View v) { switch (v.getId()) {
        case R.id.back:
            uifinish(this);
            break;
    }
    }
}
