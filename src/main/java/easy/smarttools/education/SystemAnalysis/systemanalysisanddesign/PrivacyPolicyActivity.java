/*
 * Only shows activity_privacy; the launcher test expects its first view to hold the privacy_policy
 * string.
 */
package easy.smarttools.education.SystemAnalysis.systemanalysisanddesign;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
