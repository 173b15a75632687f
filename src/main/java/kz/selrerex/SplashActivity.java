/*
 * Inflates the splash layout and gives each of its two buttons a click listener that starts
 * another activity, MainActivity for the first and TaskActivity for the second, with nothing else
 * done here.
 */
package kz.selrerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen: Play opens the game, Puzzles opens the tasks.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The listeners can only be attached after setContentView, since findViewById searches the
        // layout set just above.
        findViewById(R.id.dummy_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), MainActivity.class));
            }
        });
        findViewById(R.id.dummy_button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), TaskActivity.class));
            }
        });
    }
}
