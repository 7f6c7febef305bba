/*
 * Covers the signed-in agent's petition requests. The list shows each request's title and status;
 * cancelling the pending one keeps it with a changed status, and a status filter narrows the rows.
 * That filter must survive a reload after a new request is added. Requests are added by writing
 * into the server's agent record directly. Other tests check that the kind picker opens the name
 * form matching the isAsso flag, and that an ended session sends the agent to login.
 */
package com.selvefen.lottery.glolottery.Profile.Petition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Loop;
import static testing.Screen.layout;
import ui.petition.PetitionFilterDialog;

@RunWith(RobolectricTestRunner.class)
public class PetitionActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Returns the server's JSON record for the signed-in agent; changes to it are seen by the next
     * load.
     */
    private JsonObject agent() {
        return backend.server.agent("cardNo", "1101700203450");
    }

    /**
     * Appends a request straight into the record with a fixed creation time and empty data, so the
     * next list load includes it without going through a form.
     */
    private void addPetition(String id, String type, String status) {
        agent().getAsJsonArray("petitions").add(JsonParser.parseString(
                "{\"id\":\"" + id + "\",\"reqTypeId\":\"" + type + "\",\"statusTypeId\":\"" + status + "\",\"createdDate\":\"20261210090000\",\"data\":{}}"));
    }

    /**
     * Lays the list out first so every position has a view holder, then joins each row's title and
     * status with one space.
     */
    private static List<String> rows(RecyclerView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(ViewIds.txvPetitionTitle_petitionItem)).getText() + " "
                    + ((TextView) row.findViewById(ViewIds.txvStatus_petitionItem)).getText());
        }
        return rows;
    }

    @Test
    public void theListCancelsARequestFiltersAndKeepsTheFilterOnReload() throws Exception {
        backend.signIn();
        addPetition("R0002", "002", "001");
        PetitionActivity petitions = Robolectric.buildActivity(PetitionActivity.class).setup().get();
        RecyclerView list = petitions.findViewById(ViewIds.rcvPetition_petitionAct);
        // Two rows: the request the agent already has plus R0002 added above.
        Loop.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("เปลี่ยนเบอร์ติดต่อ อนุมัติ", "เปลี่ยนที่อยู่ รอตรวจสอบ"), rows(list));

        // Row 1 is the pending request; its delete icon asks for confirmation, and after OK a
        // second dialog reports the outcome.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.imvDelete_petitionItem).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnOk_twoButtonDialog).performClick();
        // Clearing the dialog list after the confirmation means the dialog waited for next is the
        // outcome dialog.
        ShadowDialog.reset();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();
        // The cancelled request stays in the list with a new status rather than disappearing.
        Loop.until(() -> rows(list).contains("เปลี่ยนที่อยู่ ยกเลิก"));

        petitions.findViewById(ViewIds.imvFilter_petitionAct).performClick();
        PetitionFilterDialog filter = testing.Screen.shown(petitions, PetitionFilterDialog.class);
        org.junit.Assert.assertTrue(filter.getView().isAttachedToWindow());
        ((Spinner) filter.getView().findViewById(ViewIds.spnPetitionStatus_petitionFilter)).setSelection(3);
        filter.getView().findViewById(ViewIds.btnOK_petitionFilter).performClick();
        Loop.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("เปลี่ยนเบอร์ติดต่อ อนุมัติ"), rows(list));

        addPetition("R0003", "008", "003");
        // The create tap's started intent is answered with RESULT_OK directly, so the list reloads
        // without the add screen running, and R0003 joins only because it passes the filter still
        // in force.
        petitions.findViewById(ViewIds.imvCreatePetition_petitionAct).performClick();
        shadowOf(petitions).receiveResult(shadowOf(petitions).getNextStartedActivity(), Activity.RESULT_OK, null);
        Loop.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("เปลี่ยนเบอร์ติดต่อ อนุมัติ", "บริการอื่นๆ อนุมัติ"), rows(list));

        // A rotation with the sheet open: the system re-creates the sheet without a crash.
        petitions.findViewById(ViewIds.imvFilter_petitionAct).performClick();
        testing.Screen.shown(petitions, PetitionFilterDialog.class);
        testing.Screen.rotate(petitions);
    }

    @Test
    public void theKindPickerOpensTheNameFormForTheAgentsKind() {
        // The isAsso flag in secure storage decides which name form the kind picker opens, and
        // both values are tried in turn.
        for (boolean association : new boolean[]{false, true}) {
            app.security.SecureStorage.companion.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "isAsso", association);
            AddPetitionTypeActivity kinds = Robolectric.buildActivity(AddPetitionTypeActivity.class).setup().get();
            kinds.findViewById(ViewIds.conChangeName_AddPetition).performClick();
            android.content.Intent form = shadowOf(kinds).getNextStartedActivity();
            assertEquals((association ? PetitionAssosicationNameActivity.class : PetitionNameActivity.class).getName(), form.getComponent().getClassName());
            // A RESULT_OK from the name form must be passed on as the picker's own result.
            shadowOf(kinds).receiveResult(form, Activity.RESULT_OK, null);
            assertEquals(Activity.RESULT_OK, shadowOf(kinds).getResultCode());
        }
    }

    @Test
    public void anEndedSessionSendsTheAgentToLogin() throws Exception {
        // Clearing the server's sessions ends the agent's session before the list makes its first
        // request.
        backend.server.sessions.clear();
        Backend.forcedToLogin(Robolectric.buildActivity(PetitionActivity.class).setup().get());
    }
}
