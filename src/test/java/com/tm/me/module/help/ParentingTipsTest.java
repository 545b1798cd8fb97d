/*
 * Walks the help feature from the home screen. It opens the help screen and reads its keyword
 * chips. It ignores a blank search, then searches by text and by chip and opens an article. Back
 * first steps through the article's link history and only then closes the page. Each screen is
 * started from the intent the screen before it recorded, so the order of clicks and of
 * getNextStartedActivity calls matters. A second test opens an article with no page and checks
 * that no loading dialog stays showing.
 */
package com.tm.me.module.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.config.StoragePaths;
import com.tm.me.dao.base.Keyword;
import com.tm.me.dao.base.KnowledgeKeyword;
import com.tm.me.dao.base.KnowledgePoint;
import com.tm.me.module.common.MainController;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/** U20: home help button → keyword chips, a typed search (a blank one is ignored), the chosen list, an article, back through its links. */
@RunWith(RobolectricTestRunner.class)
public class ParentingTipsTest {

    /**
     * Sends a full back press, key down then key up, and then runs the main looper so work posted
     * by the key handling, such as finishing, takes effect.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the result screen the help screen started. */
    private static ActivityController<HelpResultController> results(Activity help) {
        Intent next = shadowOf(help).getNextStartedActivity();
        // Fails at once if the help screen started anything other than the result screen.
        assertEquals(HelpResultController.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HelpResultController.class, next).setup();
    }

    /** The titles of its rows, sorted. */
    private static String titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.help_title)).getText().toString());
        }
        // Sorting makes the check independent of the order in which the adapter returns rows.
        Collections.sort(titles);
        return titles.toString();
    }

    @org.junit.Test
    public void chipsSearchArticleAndBackThroughItsLinks() throws Exception {
        // The data folder is created first, then the point, keyword and link tables are
        // initialised before any screen opens.
        new File(StoragePaths.dataDir).mkdirs();
        new KnowledgePoint().init();
        new Keyword().init();
        new KnowledgeKeyword().init();

        ActivityController<MainController> home = Robolectric.buildActivity(MainController.class).setup();
        home.get().findViewById(R.id.help_button).performClick();
        ActivityController<HelpController> c = Robolectric.buildActivity(HelpController.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        HelpController help = c.get();
        ViewGroup chips = help.findViewById(R.id.keywords_view);
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < chips.getChildCount(); i++) words.add(((TextView) chips.getChildAt(i)).getText().toString());
        // Unlike result titles, the chips are compared in their on-screen order.
        assertEquals("[专注, 睡眠, 吃饭, 情绪, 阅读]", words.toString());

        // the keyboard's search key ignores blank text; typed text lists the points of matching keywords
        EditText input = help.findViewById(R.id.search_input);
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A null next-started activity shows that the blank search opened nothing.
        assertNull(shadowOf(help).getNextStartedActivity());
        input.setText("吃饭");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ActivityController<HelpResultController> r = results(help);
        assertEquals("[吃饭不专心怎么办, 孩子吃饭慢]", titles((ListView) r.get().findViewById(R.id.detail_help_list)));
        back(r.get());
        assertTrue(r.get().isFinishing());
        r.pause().stop().destroy();

        // a chip lists its own points, not the last search's; a row opens its article
        chips.getChildAt(1).performClick();
        r = results(help);
        ListView list = r.get().findViewById(R.id.detail_help_list);
        assertEquals("[孩子不肯睡觉, 睡眠与注意力]", titles(list));
        // Because titles are compared sorted, the row for "孩子不肯睡觉" is located by title before it
        // is clicked.
        int row = ((VHelpItem) list.getAdapter().getItem(0)).title.equals("孩子不肯睡觉") ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ActivityController<HelpDetailController> d = Robolectric.buildActivity(HelpDetailController.class,
                shadowOf(r.get()).getNextStartedActivity()).setup();
        HelpDetailController article = d.get();
        WebView web = article.findViewById(R.id.detail_webview);
        assertEquals("file:///android_asset/html/help/2.html", web.getUrl());
        // The asset is read directly to confirm the loaded page holds the title and a link to
        // k2.html.
        String page = new Scanner(article.getAssets().open("html/help/2.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("孩子不肯睡觉") && page.contains("href=\"k2.html\""));
        // Opening the linked asset throws if it is missing; it is closed at once because only its
        // existence matters.
        article.getAssets().open("html/help/k2.html").close();

        // Robolectric's WebView keeps no history of its own: record the article and the followed link
        ShadowWebView engine = shadowOf(web);
        engine.pushEntryToHistory(web.getUrl());
        engine.pushEntryToHistory("file:///android_asset/html/help/k2.html");
        // With two history entries, the first back returns to the article page instead of closing
        // it.
        back(article);
        assertEquals("file:///android_asset/html/help/2.html", web.getUrl());
        assertFalse(article.isFinishing());
        // With no history left, back now finishes the article screen.
        back(article);
        assertTrue(article.isFinishing());

        // Controllers are torn down from the newest screen to the oldest.
        d.pause().stop().destroy();
        r.pause().stop().destroy();
        c.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @org.junit.Test
    public void anArticleWithoutAPageLeavesNoLoadingDialogOpen() {
        // The item carries only a title, so the detail screen has no page to load.
        VHelpItem item = new VHelpItem();
        item.title = "孩子不肯睡觉";
        ActivityController<HelpDetailController> d = Robolectric.buildActivity(HelpDetailController.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpDetailController.class).putExtra("vHelpItem", item)).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Passes either when no dialog was ever shown or when the shown one has been dismissed.
        assertTrue(loading == null || !loading.isShowing());
        d.pause().stop().destroy();
    }
}
