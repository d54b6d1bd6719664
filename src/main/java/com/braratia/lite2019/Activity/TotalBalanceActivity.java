/*
 * Displays a balance split. It reads total, change and activity balance strings from the intent
 * and shows the two parts as text. When all three are present and the total is positive, it draws
 * a two-slice donut chart with the total in its centre. onCreate parses the strings into the float
 * fields that setupPieChart turns into percentage entries and hands to setPieData. The two icons
 * open the exchange screen with an index telling it which balance was chosen.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.R;

import java.util.ArrayList;

public class TotalBalanceActivity extends BaseActivity implements OnChartValueSelectedListener {
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.ActivityBalanceTV)
    TextView activityBalanceTV;
    @BindView(R.id.ChangeBalanceTV)
    TextView changeBalanceTV;

    /**
     * Raw total string from the intent; it is also used verbatim as the chart's centre text.
     */
    private String totalBalance;

    /**
     * The parsed amounts stay 0 unless onCreate's checks pass, and only then is the chart built.
     */
    private float activityBalanceAmount = 0;
    private float changeBalanceAmount = 0;
    private float totalBalanceAmount = 0;

    @BindView(R.id.consume_pie_chart)
    PieChart mPieChart;

    private String activityBalance;
    private String changeBalance;


    /**
     * Builds one data set whose colours follow entry order, so the first colour goes to the first
     * entry (change balance) and the second to the activity balance.
     */
    private void setPieData(ArrayList<PieEntry> entries) {

        PieDataSet dataSet = new PieDataSet(entries, "Balance");
        dataSet.setSliceSpace(2);
        dataSet.setSelectionShift(1f);

        ArrayList<Integer> colors = new ArrayList<>();

        colors.add(0xffffd145);
        colors.add(0xffff9554);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // A zero text size hides the per-slice values, leaving the centre text as the only
        // readable number.
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.BLACK);

        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    private void setupPieChart() {
        mPieChart = (PieChart) findViewById(R.id.consume_pie_chart);
        mPieChart.setUsePercentValues(true);
        mPieChart.setDrawEntryLabels(true);
        mPieChart.setDescription("");
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        mPieChart.setCenterText(totalBalance + "\nJumlah");
        mPieChart.setExtraOffsets(20f, 0f, 20f, 0f);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);

        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(90);
        mPieChart.setHoleRadius(70f);
        mPieChart.setTransparentCircleRadius(70f);

        mPieChart.setDrawCenterText(true);
        mPieChart.setRotationAngle(-120);
        mPieChart.setRotationEnabled(false);
        // Taps never highlight slices, so the empty selection callbacks below have nothing to
        // react to.
        mPieChart.setHighlightPerTapEnabled(false);
        mPieChart.setCenterTextSize(18);

        mPieChart.setOnChartValueSelectedListener(this);

        ArrayList<PieEntry> entries = new ArrayList<>();
        // Each slice is its share of the total in percent; for example, total 100, change 30 and
        // activity 70 give 30 and 70. Slice angles follow each entry's share of the entries' sum,
        // so if the parts don't add up to the total, the drawing still reflects change versus
        // activity.
        float rate1 = changeBalanceAmount / totalBalanceAmount * 100;
        float rate2 = activityBalanceAmount / totalBalanceAmount * 100;
        LogUtil.log("TotalBalance rate1=",rate1+",rate2="+rate2+
                ",changeBalance="+changeBalanceAmount+",activityBalance="+activityBalanceAmount+",totalBalance="+totalBalanceAmount);

        entries.add(new PieEntry(rate1, ""));
        entries.add(new PieEntry(rate2, ""));

        setPieData(entries);

        // Animates the slices growing along the Y axis over 1000 ms after the data is set.
        mPieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        Legend legend = mPieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setEnabled(false);
    }


    @OnClick({R.id.Back, R.id.ActivityBalanceIcon, R.id.ChangeBalanceIcon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.ActivityBalanceIcon: {
                Intent intent = new Intent(this, ExchangeCash2Activity.class);
                // Index 0 marks the activity balance and index 1 the change balance for the
                // exchange screen.
                intent.putExtra("Index", 0);
                startActivity(intent);
                break;
            }
            case R.id.ChangeBalanceIcon: {
                Intent intent = new Intent(this, ExchangeCash2Activity.class);
                intent.putExtra("Index", 1);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_total_balance);
        ClientApplication.addActivity(this);

        ButterKnife.bind(this);

        title.setText(getResources().getString(R.string.my_invite8));
        activityBalance = getIntent().getStringExtra("ActivityBalance");
        changeBalance = getIntent().getStringExtra("ChangeBalance");

        totalBalance = getIntent().getStringExtra("TotalBalance");
        // The division in setupPieChart relies on these checks: the chart is built only for a
        // positive total with both parts present. Float.parseFloat throws NumberFormatException on
        // non-numeric text, and that is not caught here.
        if (!CommonUtil.isBlank(totalBalance)) {
            totalBalanceAmount = Float.parseFloat(totalBalance);
            if (totalBalanceAmount > 0) {
                if (!CommonUtil.isBlank(changeBalance) && !CommonUtil.isBlank(activityBalance)) {
                    changeBalanceAmount = Float.parseFloat(changeBalance);
                    activityBalanceAmount = Float.parseFloat(activityBalance);
                    setupPieChart();
                }
            }
        }

        // The text views show the raw extras whether or not the chart was drawn.
        changeBalanceTV.setText(changeBalance);
        activityBalanceTV.setText(activityBalance);
    }

    /**
     * Required by OnChartValueSelectedListener; nothing happens on selection.
     */
    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
    }

    @Override
    public void onNothingSelected() {
    }
}
