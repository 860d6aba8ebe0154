/*
 * Debug screen that lists the stored performance metric keys in a drawer and shows the values
 * recorded for the selected key, with their mean and standard deviation. onCreate loads every key
 * through the DAO and shows the first one if any exist. showMetric copies a key's values into a
 * long array and passes it, with the key name, as arguments to a new detail fragment that replaces
 * the previous one. The detail fragment computes its statistics once, when its view is created.
 * Its clear button calls the DAO's clean and finishes the activity.
 */
package com.garnenex.dev.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.PerformanceMetricKeyDao;
import com.garnenex.base.data.model.PerformanceMetric;
import com.garnenex.base.data.model.PerformanceMetricKey;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.util.DensityUtils;
import com.garnenex.base.util.ErrorReporter;
import com.garnenex.common.util.StringUtils;
import com.garvimex.uscellular.android.R;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class PerformanceMetricActivity extends AppCompatActivity {
    /**
     * Starts as an empty list so that a failed query leaves the adapter and the size check with
     * zero keys instead of null.
     */
    List<PerformanceMetricKey> keys = Collections.emptyList();

    DrawerLayout drawerLayout;
    ListView keyList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyTheme(this);
        setContentView(R.layout.performance_metric_activity);

        PerformanceMetricKeyDao dao = CoreDatabase.getInstance(this).getPerformanceMetricKeyDao();
        try {
            keys = dao.queryForAll();
        } catch (SQLException e) {
            // On failure the error is only logged, and the screen opens with an empty drawer and
            // no detail.
            ErrorReporter.getInstance().logError("Error querying for performance keys", e);
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        keyList = (ListView) findViewById(R.id.keys);
        // The adapter is a field initializer, so it already exists when onCreate runs even though
        // it is declared lower in the class.
        keyList.setAdapter(adapter);
        keyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes keys directly, which matches the adapter's getCount and
                // keyAt.
                showMetric(keys.get(position));
                drawerLayout.closeDrawers();
            }
        });

        if (keys.size() > 0) {
            showMetric(keys.get(0));
        }
    }

    private void showMetric(PerformanceMetricKey key) {
        // The array follows the iteration order of the metrics collection, so times[i] pairs with
        // the i-th metric. For example, three metrics give a three-element times array in that
        // order.
        PerformanceMetric[] values = key.metrics.toArray(new PerformanceMetric[key.metrics.size()]);
        long[] times = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            times[i] = values[i].value;
        }
        // The "title" and "times" keys must match the ones the detail fragment reads in
        // onCreateView.
        Bundle b = new Bundle();
        b.putCharSequence("title", key.key);
        b.putLongArray("times", times);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        PerformanceMetricDetail fragment = new PerformanceMetricDetail();
        fragment.setArguments(b);
        // replace drops whatever detail fragment is already in the values container, so only the
        // selected key is ever shown.
        transaction.replace(R.id.values, fragment);
        transaction.commit();
    }

    /**
     * Static nested class: the framework can re-create it without the activity, and its data
     * arrives only through the arguments bundle.
     */
    public static class PerformanceMetricDetail extends Fragment {
        TextView title;
        PerformanceMetricDetailView meanView;
        PerformanceMetricDetailView stdDevView;
        ListView valuesList;
        Button clearButton;

        /**
         * Set in onCreateView before valuesList gets its adapter; the adapter reads it whenever
         * the list asks for rows.
         */
        long[] times;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle b = getArguments();
            View v = inflater.inflate(R.layout.performance_metric_detail, container, false);
            title = (TextView) v.findViewById(R.id.key);
            title.setText(b.getCharSequence("title"));
            times = b.getLongArray("times");

            double sum = 0;
            for (long t : times) {
                sum += t;
            }
            // For times {10, 20, 30} the sum is 60 and the mean is 20.00. An empty array gives
            // 0/0, which is NaN.
            double mean = sum / times.length;
            meanView = (PerformanceMetricDetailView) v.findViewById(R.id.mean);
            meanView.setTitle("Mean");
            meanView.setValue(StringUtils.format("%.2f ms", mean));

            // This is the population variance, which divides by n. For {10, 20, 30} the squared
            // deviations are 100 + 0 + 100 = 200, which over 3 gives 66.67, so the std. dev. is
            // about 8.16.
            double variance = 0;
            for (int i = 0; i < times.length; i++) {
                variance += Math.pow(times[i] - mean, 2);
            }
            variance /= times.length;
            double stddev = Math.sqrt(variance);
            stdDevView = (PerformanceMetricDetailView) v.findViewById(R.id.stddev);
            stdDevView.setTitle("Std. Dev.");
            stdDevView.setValue(StringUtils.format("%.2f ms", stddev));

            valuesList = (ListView) v.findViewById(R.id.values);
            valuesList.setAdapter(adapter);

            clearButton = (Button) v.findViewById(R.id.clear);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    // After clean runs, the activity finishes; the list is queried again the next
                    // time the activity is created.
                    CoreDatabase.getInstance(activity).getPerformanceMetricKeyDao().clean();
                    activity.finish();
                }
            });
            return v;
        }

        private final ListAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return times.length;
            }

            @Override
            public Object getItem(int position) {
                return times[position];
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Produces rows such as "0: 120 ms", where the prefix is the value's index in
                // times.
                String message = position + ": " + times[position] + " ms";
                View v = convertView;
                // Reuses the recycled row when there is one; otherwise it creates a bare TextView.
                if (v == null) {
                    TextView t = new TextView(getActivity());
                    v = t;
                }
                TextView t = (TextView) v;
                t.setText(message);
                return t;
            }
        };
    }

    /**
     * Zero means "not yet computed". getView converts 5 dp to pixels on its first call; for
     * example, at a density of 2.0 the value is 10 px.
     */
    private int padding = 0;
    private final ListAdapter adapter = new BaseAdapter() {
        private PerformanceMetricKey keyAt(int position) {
            return keys.get(position);
        }

        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public Object getItem(int position) {
            return keyAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (padding == 0) {
                padding = DensityUtils.dpToPx(getResources(), 5);
            }
            PerformanceMetricKey pmk = keyAt(position);
            // A fresh TextView is built for every row; convertView is not reused here.
            TextView t = new TextView(PerformanceMetricActivity.this);
            t.setText(pmk.key);
            t.setPadding(0, padding, 0, padding);
            return t;
        }
    };
}
