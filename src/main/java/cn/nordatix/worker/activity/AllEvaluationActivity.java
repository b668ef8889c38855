/*
 * Shows one evaluation taken entirely from Intent extras: the user picture, name, text, star
 * rating and date. A back button closes the screen, and nothing is fetched from the server.
 */
package cn.nordatix.worker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.manager.ImageLoaderMgr;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

public class AllEvaluationActivity extends Activity {
    ProperRatingBar properRatingBar;
    TextView txtUsername;
    CircleImageView imageUserIcon;
    TextView txtEvalution;
    private ImageButton ivBtn_back;
    private TextView txtTime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_evaluation);
        properRatingBar =  (ProperRatingBar) findViewById(R.id.ratingbar_evaluation);
        txtUsername = (TextView) findViewById(R.id.txt_username);
        imageUserIcon = (CircleImageView) findViewById(R.id.image_user_icon);
        txtEvalution = (TextView) findViewById(R.id.txt_evaluation);
        ivBtn_back = (ImageButton) findViewById(R.id.ivBtn_back);
        txtTime = (TextView) findViewById(R.id.txt_time);
        String url = getIntent().getStringExtra("imageUrl");
        String name = getIntent().getStringExtra("username");
        String evaluation = getIntent().getStringExtra("evaluation");
        // When the rating extra is missing, the bar shows 0 stars.
        int evaluationCount = getIntent().getIntExtra("evaluationCount", 0);
        String time = getIntent().getStringExtra("time");
        // 展示图像
        ImageLoaderMgr.getInstance().display(url, imageUserIcon);
        // 姓名
        txtUsername.setText(name);
        txtEvalution.setText(evaluation);
        properRatingBar.setRating(evaluationCount);
        // Keeps only the text before the first space, so a value like "day time" shows just "day";
        // the time extra must be present, or the split fails.
        String date = time.split(" ")[0];
        txtTime.setText(date);
        ivBtn_back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
