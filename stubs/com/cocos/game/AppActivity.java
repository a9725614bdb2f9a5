// Stand-in for the Cocos Creator Android template (the engine is a host program, not served by any registry): the activity GameActivity extends.
package com.cocos.game;

import androidx.appcompat.app.AppCompatActivity;

public class AppActivity extends AppCompatActivity {
}
