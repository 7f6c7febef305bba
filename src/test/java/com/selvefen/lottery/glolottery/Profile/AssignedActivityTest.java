/*
 * Checks the signed-in agent's assigned-service history. The first page fills StubServer.PAGE_SIZE
 * rows, and scrolling to the bottom loads the rest up to six rows, after which the loading-more
 * view hides. A second scroll past the end must add nothing and must not close the screen. A
 * separate test clears the server's sessions and expects the screen to send the agent to login.
 */
package com.selvefen.lottery.glolottery.Profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.glolottery.Profile.Assigned.AssignedActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.ids.ViewIds;
import stub.StubServer;
import testing.Backend;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class AssignedActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void start() throws Exception {
        backend.signIn();
    }


    @Test
    public void theHistoryPagesOnScrollAndStopsQuietlyAtTheEnd() throws Exception {
        AssignedActivity activity = Robolectric.buildActivity(AssignedActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.rcvAssignList_assingedAct);
        // The first page holds exactly PAGE_SIZE rows, with service number POA0006 at the top.
        Loop.until(() -> list.getAdapter().getItemCount() == StubServer.PAGE_SIZE);
        // measure(0, 0) passes UNSPECIFIED specs, and the 4000-pixel-tall layout gives the rows
        // room to be bound before row 0 is read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("POA0006", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.txvServiceNo_assignedItem)).getText().toString());

        NestedScrollView scroll = activity.findViewById(ViewIds.nestedScrollView_assingedAct);
        // NestedScrollView clamps scrollTo to the content's end, so 100000 simply means the
        // bottom, which is what asks for the next page.
        scroll.scrollTo(0, 100_000);
        Loop.until(() -> list.getAdapter().getItemCount() == 6);
        View loadingMore = activity.findViewById(ViewIds.llyLoadingMore_assingedAct);
        Loop.until(() -> loadingMore.getVisibility() == View.GONE);

        // Scrolling back to the top and down again repeats the request for more past the end; the
        // count staying at 6 and the activity not finishing show the end is met quietly.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100_000);
        Loop.until(() -> loadingMore.getVisibility() == View.GONE);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void anEndedSessionSendsTheAgentToLogin() throws Exception {
        // Clearing the server's sessions ends the signed-in agent's session before the activity
        // makes its first request.
        backend.server.sessions.clear();
        Backend.forcedToLogin(Robolectric.buildActivity(AssignedActivity.class).setup().get());
    }
}
