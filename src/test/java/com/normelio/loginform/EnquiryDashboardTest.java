/*
 * Robolectric tests that drive the dashboard, the enquiry lists, CustomerDetail and the by-id
 * screen against a ShopApi web API held in the inherited api field. dashboardWithEnquiries creates
 * enquiries through the real forms, so in every test "Dell laptop" gets id 1 and "HP printer" id
 * 2. The rows, ids and text helpers force a RecyclerView to lay out and then read fields from its
 * row views. show detects that a list has reloaded by waiting for its adapter object to change.
 * Error paths are driven by adding endpoint names to api.failing or by restarting the API empty.
 */
package com.normelio.loginform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filterable;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.normelio.loginform.admindashboard.CustomerDetail;
import com.normelio.loginform.admindashboard.EnquiryCountDetail;
import com.normelio.loginform.admindashboard.EnquiryDetailByIdFragment;
import com.normelio.loginform.admindashboard.EnquiryDetailTwo;
import com.normelio.loginform.admindashboard.ServiceDetailsTwo;
import com.normelio.loginform.myactivity.EnquiryForm;
import com.normelio.loginform.myactivity.ReportForm;
import com.normelio.loginform.userpackge.EnquiryDetailsUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopapi.ShopApi;

/** The dashboard and the shop's enquiries, on enquiries made with the app's EnquiryForm. */
public class EnquiryDashboardTest extends AppTest {

    /**
     * Signs Asha up and in, and from the dashboard makes her enquiries with the EnquiryForm (from
     * the drawer's Report form); its home item then opens a fresh dashboard, which is returned.
     */
    static Dashboard dashboardWithEnquiries(String... details) {
        // Each detail goes through its own EnquiryForm, so enquiries are created one at a time in
        // argument order.
        Dashboard dashboard = next(signedIn(), Dashboard.class);
        drawer(dashboard, R.id.nav_slideshow);
        ReportForm report = next(dashboard, ReportForm.class);
        for (String detail : details) {
            click(report, R.id.enquirydetail_Btn);
            EnquiryForm form = next(report, EnquiryForm.class);
            Spinner spinner = form.findViewById(R.id.Enquiry_Spinner);
            // The spinner's adapter is set only once its choices are there, so the wait keeps the
            // submit from running against an empty category list.
            await(() -> spinner.getAdapter() != null);
            type(form, R.id.deatils_Edttxt, detail);
            type(form, R.id.quntity_Edttxt, "2");
            click(form, R.id.enquirySubmit_Btn);
            // Waiting for the form to finish lets the next pass reopen a form from the same
            // ReportForm after the previous enquiry is stored.
            await(form::isFinishing);
        }
        // This last form is opened only for its home menu item, which starts a fresh Dashboard
        // that loads its data after all enquiries exist.
        click(report, R.id.enquirydetail_Btn);
        EnquiryForm form = next(report, EnquiryForm.class);
        shadowOf(form).clickMenuItem(R.id.user_homeBtn);
        return next(form, Dashboard.class);
    }

    /** Waits for n rows in the list, lays them out and returns their views. */
    static List<View> rows(Activity activity, int listId, int n) {
        RecyclerView list = activity.findViewById(listId);
        // The count must equal n exactly, so n of 0 waits for an adapter that is set and empty;
        // tests use this to check that a list is empty.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        // A RecyclerView creates view holders only during layout; without this measure and layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 9000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Rows must fit in the 9000 px height to get a holder; a row below it would have none
            // and this line would throw NullPointerException.
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /**
     * The cast also works for buttons, since Button extends TextView; tests read the label of
     * customer_Submit_Btn this way.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The ids shown in an enquiry list, once it shows n rows. */
    static List<String> ids(Activity activity, int listId, int n) {
        List<String> ids = new ArrayList<>();
        for (View row : rows(activity, listId, n)) {
            ids.add(text(row, R.id.idtextview));
        }
        return ids;
    }

    /** Presses a list's status button and waits for the list it loads. */
    static void show(EnquiryDetailTwo screen, int buttonId) {
        // Waiting for the first adapter means before is the list already loaded, not null.
        RecyclerView list = screen.findViewById(R.id.recyclerviewenquiry);
        await(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> before = list.getAdapter();
        click(screen, buttonId);
        // A reload is seen only as a new adapter instance, so a load that reused the old adapter
        // would keep this wait from ending.
        await(() -> list.getAdapter() != before);
    }

    static int background(View button) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so
        // tests compare resource ids, not pixels.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    static EnquiryDetailTwo enquiryList(Dashboard dashboard) {
        // The drawer's nav_home item opens EnquiryDetailTwo, which first shows the visited
        // enquiries.
        drawer(dashboard, R.id.nav_home);
        return next(dashboard, EnquiryDetailTwo.class);
    }

    /** Taps the status of row i of an enquiry list; CustomerDetail opens for that enquiry. */
    static CustomerDetail openRow(Activity list, int listId, int n, int i) {
        // The status text, not the whole row, is the view whose click opens CustomerDetail.
        rows(list, listId, n).get(i).findViewById(R.id.visited_Textview).performClick();
        return next(list, CustomerDetail.class);
    }

    static void search(EnquiryDetailTwo screen, String query) {
        // The search item must be expanded before its SearchView takes a query; setQuery with
        // false passes the text as a change without submitting it.
        MenuItem item = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuSearch);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
    }

    @Test
    public void dashboardShowsTheUserAndOpensItsScreens() {
        // The header view in the drawer shows the signed-in user's name, and clicking it opens
        // EnquiryDetailsUser; each drawer item opens its own screen.
        Dashboard dashboard = next(signedIn(), Dashboard.class);
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        assertEquals(dashboard.getSupportActionBar().getTitle(), toolbar.getTitle());
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        TextView header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.email_textView);
        assertEquals("Asha", header.getText().toString());
        TabLayout tabs = dashboard.findViewById(R.id.tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("ENQUIRY DETAIL", tabs.getTabAt(0).getText().toString());
        assertEquals("SERVICE DETAIL", tabs.getTabAt(1).getText().toString());
        drawer(dashboard, R.id.nav_home);
        next(dashboard, EnquiryDetailTwo.class);
        drawer(dashboard, R.id.nav_gallery);
        next(dashboard, ServiceDetailsTwo.class);
        drawer(dashboard, R.id.nav_slideshow);
        next(dashboard, ReportForm.class);
        header.performClick();
        next(dashboard, EnquiryDetailsUser.class);
    }

    @Test
    public void countTabListsTheVisitedEnquiriesAndOpensOne() {
        // Both enquiries start as visited, so the count tab expects 2.
        Dashboard dashboard = dashboardWithEnquiries("Dell laptop", "HP printer");
        // The list screen's Available leaves the static list status at "available" (1); the tab
        // must set it to "visited" for CustomerDetail's button.
        show(enquiryList(dashboard), R.id.enquiry_availableBtn);
        TextView count = dashboard.findViewById(R.id.enquiry_count);
        await(() -> count.getText().toString().equals("2"));
        // Two taps before the first reply: each reply fills its own tap's list, so no row shows twice.
        count.performClick();
        count.performClick();
        // settle lets both replies arrive before rows are counted; exactly 2 rows shows the second
        // tap's reply did not add onto the first list.
        settle();
        List<View> rows = rows(dashboard, R.id.count_Recyclerview, 2);
        assertEquals("visited", text(rows.get(1), R.id.visited_Textview));
        assertEquals("HP printer", text(rows.get(1), R.id.productdetailstextview));
        // Row 1 is enquiry 2, so CustomerDetail shows that one enquiry, and its button reads
        // Available because the enquiry is still visited.
        CustomerDetail detail = openRow(dashboard, R.id.count_Recyclerview, 2, 1);
        assertEquals("Asha", text(detail.getWindow().getDecorView(), R.id.cust_Textview));
        View row = rows(detail, R.id.customerdetails_recyclerview, 1).get(0);
        assertEquals("2", text(row, R.id.id_Txtview));
        assertEquals("Available", text(row, R.id.customer_Submit_Btn));
        row.findViewById(R.id.customer_Submit_Btn).performClick();
        await(() -> "Enquiry updated".equals(ShadowToast.getTextOfLatestToast()));
        EnquiryDetailTwo list = enquiryList(dashboard);
        show(list, R.id.enquiry_availableBtn);
        // After the update, enquiry 2 is the only enquiry in the available list.
        assertEquals(List.of("2"), ids(list, R.id.recyclerviewenquiry, 1));
    }

    @Test
    public void enquiryListSwitchesBetweenVisitedAndAvailable() {
        Dashboard dashboard = dashboardWithEnquiries("Dell laptop", "HP printer");
        EnquiryDetailTwo list = enquiryList(dashboard);
        // A new list shows the visited enquiries, 1 and 2 in id order.
        assertEquals(List.of("1", "2"), ids(list, R.id.recyclerviewenquiry, 2));
        View available = list.findViewById(R.id.enquiry_availableBtn);
        View visited = list.findViewById(R.id.enquiry_visitedBtn);
        show(list, R.id.enquiry_availableBtn);
        rows(list, R.id.recyclerviewenquiry, 0);
        // The pressed status button gets the enquiryavailable drawable and the other one
        // backgrounshape; each press swaps them.
        assertEquals(R.drawable.enquiryavailable, background(available));
        assertEquals(R.drawable.backgrounshape, background(visited));
        show(list, R.id.enquiry_visitedBtn);
        assertEquals(List.of("1", "2"), ids(list, R.id.recyclerviewenquiry, 2));
        assertEquals(R.drawable.backgrounshape, background(available));
        assertEquals(R.drawable.enquiryavailable, background(visited));
        show(list, R.id.enquiry_availableBtn);
        assertEquals(R.drawable.enquiryavailable, background(available));
        assertEquals(R.drawable.backgrounshape, background(visited));
        // The home menu item goes back to a fresh Dashboard.
        shadowOf(list).clickMenuItem(R.id.user_homeBtn);
        next(list, Dashboard.class);
    }

    @Test
    public void searchKeepsRowsWhoseIdOrUserNameContainsTheText() {
        Dashboard dashboard = dashboardWithEnquiries("Dell laptop", "HP printer");
        EnquiryDetailTwo list = enquiryList(dashboard);
        // The wait for both rows makes sure the filter's adapter holds the full list before it is
        // called.
        rows(list, R.id.recyclerviewenquiry, 2);
        // On a device performFiltering runs on a worker thread (here the filter runs inline): it
        // must leave the rows shown alone, for publishResults to swap on the main thread.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.recyclerviewenquiry)).getAdapter();
        // performFiltering is protected, so it is called through reflection with "2"; it only
        // computes results, and the unchanged count of 2 shows that the shown rows are untouched.
        ReflectionHelpers.callInstanceMethod(((Filterable) adapter).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "2"));
        assertEquals(2, adapter.getItemCount());
        search(list, "2");
        assertEquals(List.of("2"), ids(list, R.id.recyclerviewenquiry, 1));
        // "sHA" keeps both rows because it matches the user name Asha without regard to case.
        search(list, "sHA");
        assertEquals(List.of("1", "2"), ids(list, R.id.recyclerviewenquiry, 2));
        // "printer" keeps nothing because product details are not searched; the empty query then
        // brings back both rows.
        search(list, "printer");
        rows(list, R.id.recyclerviewenquiry, 0);
        search(list, "");
        rows(list, R.id.recyclerviewenquiry, 2);
        search(list, "2");
        // Row 0 of the filtered list is enquiry 2, so the click is mapped by the filtered
        // position, not the original one.
        CustomerDetail detail = openRow(list, R.id.recyclerviewenquiry, 1, 0);
        assertEquals("2", text(rows(detail, R.id.customerdetails_recyclerview, 1).get(0), R.id.id_Txtview));
    }

    @Test
    public void customerDetailMovesAnEnquiryToAvailableThenDone() {
        Dashboard dashboard = dashboardWithEnquiries("Dell laptop", "HP printer");
        // Row 0 of the visited list is enquiry 1, "Dell laptop".
        CustomerDetail detail = openRow(enquiryList(dashboard), R.id.recyclerviewenquiry, 2, 0);
        assertEquals("Asha", text(detail.getWindow().getDecorView(), R.id.cust_Textview));
        View row = rows(detail, R.id.customerdetails_recyclerview, 1).get(0);
        assertEquals("1", text(row, R.id.id_Txtview));
        assertEquals("Dell laptop", text(row, R.id.prodeatils_txttxt));
        assertEquals("Available", text(row, R.id.customer_Submit_Btn));
        // With enquiry_update.php failing, the reply does not parse and a JSONException toast
        // appears; the button stays usable, so the retry after clearing succeeds.
        api.failing.add("enquiry_update.php");
        row.findViewById(R.id.customer_Submit_Btn).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("JSONException"));
        api.failing.clear();
        row.findViewById(R.id.customer_Submit_Btn).performClick();
        await(() -> "Enquiry updated".equals(ShadowToast.getTextOfLatestToast()));

        // Once moved, enquiry 1 leaves the visited list and is the only enquiry in the available
        // list, where its button reads Done.
        EnquiryDetailTwo list = enquiryList(dashboard);
        assertEquals(List.of("2"), ids(list, R.id.recyclerviewenquiry, 1));
        show(list, R.id.enquiry_availableBtn);
        assertEquals(List.of("1"), ids(list, R.id.recyclerviewenquiry, 1));
        detail = openRow(list, R.id.recyclerviewenquiry, 1, 0);
        row = rows(detail, R.id.customerdetails_recyclerview, 1).get(0);
        assertEquals("Done", text(row, R.id.customer_Submit_Btn));
        // The latest toast already says "Enquiry updated", so it is reset first; otherwise the
        // next wait would pass before the second update's reply.
        ShadowToast.reset();
        row.findViewById(R.id.customer_Submit_Btn).performClick();
        await(() -> "Enquiry updated".equals(ShadowToast.getTextOfLatestToast()));

        // After Done, enquiry 1 shows in neither list, so the available list is empty.
        list = enquiryList(dashboard);
        show(list, R.id.enquiry_availableBtn);
        rows(list, R.id.recyclerviewenquiry, 0);
    }

    @Test
    public void updateOfAnEnquiryTheServerLostToastsItsReply() throws Exception {
        Dashboard dashboard = dashboardWithEnquiries("Dell laptop", "HP printer");
        CustomerDetail detail = openRow(enquiryList(dashboard), R.id.recyclerviewenquiry, 2, 1);
        View button = rows(detail, R.id.customerdetails_recyclerview, 1).get(0).findViewById(R.id.customer_Submit_Btn);
        // The web API restarts empty on the same port: the enquiry shown is no longer there.
        int port = api.port();
        api.stop();
        api = ShopApi.start(port);
        button.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("No such enquiry"));
        // The toast carries the raw reply, including its "status":"0" field.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"status\":\"0\""));
    }

    @Test
    public void enquiryByIdShowsItsFields() {
        // The expected date is one day after today, formatted as dd-MMM-yyyy.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        dashboardWithEnquiries("Dell laptop", "HP printer");
        // The screen is started directly, with an "id" extra naming enquiry 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnquiryDetailByIdFragment.class)
                .putExtra("id", "2");
        EnquiryDetailByIdFragment screen = Robolectric.buildActivity(EnquiryDetailByIdFragment.class, intent).setup().get();
        TextView id = screen.findViewById(R.id.id_Txtview);
        // The id text filling in shows the reply has been applied before the other fields are
        // read.
        await(() -> id.getText().toString().equals("2"));
        // Expected values pair with views by index: name, contact, email, category, details,
        // quantity 2 and date.
        String[] shown = {"Asha", "9876543210", "asha@example.com", "Laptop", "HP printer", "2",
                new SimpleDateFormat("dd-MMM-yyyy").format(tomorrow.getTime())};
        int[] views = {R.id.name_Txtview, R.id.contact_Textview, R.id.email_custTextview, R.id.productCategorycusttext,
                R.id.prodeatils_txttxt, R.id.quntity_Textview, R.id.dateOne_Textview};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], text(screen.getWindow().getDecorView(), views[i]));
        }
    }

    @Test
    public void errorRepliesLeaveTheScreensOpen() {
        // The test only requires that failing replies do not crash the screens; enquiry_all.php
        // fails from the start, so the dashboard's first load gets an error reply.
        api.failing.add("enquiry_all.php");
        Dashboard dashboard = dashboardWithEnquiries("Dell laptop");
        settle();
        // enquiry_bystatus.php fails from here on, so the count tap and the later status buttons
        // all get error replies.
        api.failing.add("enquiry_bystatus.php");
        dashboard.findViewById(R.id.enquiry_count).performClick();
        settle();
        // The list has not loaded: typing in the search filters nothing.
        EnquiryDetailTwo list = enquiryList(dashboard);
        search(list, "1");
        settle();
        search(list, "2");
        click(list, R.id.enquiry_availableBtn);
        click(list, R.id.enquiry_visitedBtn);
        settle();
        // With enquiry_byid.php failing, both screens below get an error reply for id 1.
        api.failing.add("enquiry_byid.php");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnquiryDetailByIdFragment.class).putExtra("id", "1");
        Robolectric.buildActivity(EnquiryDetailByIdFragment.class, intent).setup();
        // The same intent, with only its class changed, gives CustomerDetail the same "id" extra
        // of "1".
        Robolectric.buildActivity(CustomerDetail.class, intent.setClass(RuntimeEnvironment.getApplication(), CustomerDetail.class)).setup();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("JSONException"));
        settle();
    }

    @Test
    public void enquiryCountDetailOpensWithItsListLaidOut() {
        // The screen is built with no extras; the test checks only that its list has a
        // LinearLayoutManager.
        EnquiryCountDetail screen = Robolectric.buildActivity(EnquiryCountDetail.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.count_Recyclerview);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
    }
}
