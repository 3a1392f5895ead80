/*
 * Stores the role tapped among six pictures and goes on to scene selection; later screens read it
 * from prefs "Ali", key "RoleName".
 */
package com.example.ali;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.ali.base.BaseActivity;

/**
 * Picks one of the six roles, kept as int "RoleName" (1..6) in prefs "Ali".
 */
public class RoleSelectionActivity extends BaseActivity {

    /**
     * The position in this array gives the role: index 0 is role 1 and index 5 is role 6.
     */
    private static final int[] ROLE_VIEWS = {R.id.ivRole1, R.id.ivRole2, R.id.ivRole3,
            R.id.ivRole4, R.id.ivRole5, R.id.ivRole6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_role_selection);
        super.onCreate(savedInstanceState);
        for (int i = 0; i < ROLE_VIEWS.length; i++) {
            // Each listener keeps its own final copy, so the third view (i = 2) always stores 3.
            final int role = i + 1;
            findViewById(ROLE_VIEWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the role is saved before the next activity
                    // starts.
                    getSharedPreferences("Ali", Context.MODE_PRIVATE).edit().putInt("RoleName", role).commit();
                    startActivity(new Intent(RoleSelectionActivity.this, SceneSelectionActivity.class));
                    // The activity is finished, so going back from scene selection does not land
                    // here again.
                    finishActivity();
                }
            });
        }
    }
}
