/*
 * Runs the customer's flows against the server each test starts: the report menu's sections,
 * posting enquiries and service requests, the two order lists and their status spinners, the My
 * Details tabs, the details screens, date pickers and error replies. Most tests reach ReportForm
 * from a signed-in dashboard and move between screens with next. The last two tests point the app
 * at a local HttpServer of canned replies instead. That server can hold chosen endpoints back
 * until a latch is released, so the tests control the order in which list replies arrive.
 */
package com.normelio.loginform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.normelio.loginform.admindashboard.EnquiryDetailOne;
import com.normelio.loginform.admindashboard.ServiceDetailsTwo;
import com.normelio.loginform.myactivity.EnquiryForm;
import com.normelio.loginform.myactivity.ReportForm;
import com.normelio.loginform.myactivity.ServiceForm;
import com.normelio.loginform.myactivity.SubmitAction;
import com.normelio.loginform.operatorpackage.EnquiryOperator;
import com.normelio.loginform.userpackge.EnquiryDetailsUser;
import com.normelio.loginform.userpackge.EnquiryFromFragment;
import com.normelio.loginform.userpackge.EnquiryOrderActivity;
import com.normelio.loginform.userpackge.EnquiryUserDetailsByStatus;
import com.normelio.loginform.userpackge.ServiceFormfragment;
import com.normelio.loginform.userpackge.ServiceOrderAcitivity;
import com.normelio.loginform.userpackge.ServiceUserDetailsByStatus;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The customer's side: report menu, enquiry and service forms, own lists and details. */
public class CustomerSideTest extends AppTest {

    @Test
    public void reportFormSectionsToggleAndItsButtonsOpenTheForms() {
        ReportForm report = reportForm();
        // Each entry holds a section and its two buttons; the toggle is taken to be the view just
        // before the section in the same parent.
        int[][] sections = {{R.id.expandableLayout1, R.id.enquirydetail_Btn, R.id.servicedetail_Btn},
                {R.id.expandableLayout2, R.id.enquirydetailTwo_Btn, R.id.servicedetailTwo_Btn},
                {R.id.expandableLayout3, R.id.enquirydetailThree_Btn, R.id.servicedetailThree_Btn}};
        for (int[] s : sections) {
            View section = report.findViewById(s[0]);
            ViewGroup parent = (ViewGroup) section.getParent();
            View toggle = parent.getChildAt(parent.indexOfChild(section) - 1);
            // isShown is false while a section is collapsed, so each section starts closed and
            // must close again after the second tap.
            assertFalse(section.isShown());
            toggle.performClick();
            assertTrue(report.findViewById(s[1]).isShown());
            click(report, s[1]);
            // getNextStartedActivity consumes the intent, so the service button's start below is
            // checked on its own.
            assertEquals(EnquiryForm.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
            click(report, s[2]);
            assertEquals(ServiceForm.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
            toggle.performClick();
            assertFalse(section.isShown());
        }
    }

    @Test
    public void enquiryFormPostsTheEnquiryAndListsIt() {
        ReportForm report = reportForm();
        click(report, R.id.enquirydetail_Btn);
        EnquiryForm form = next(report, EnquiryForm.class);
        // categories waits until the spinner holds four entries, and position 3 must be "Monitor".
        Spinner categories = categories(form, R.id.Enquiry_Spinner);
        assertEquals("Monitor", categories.getItemAtPosition(3));
        // The date field starts at tomorrow in dd-MMM-yyyy.
        assertEquals(dayFromToday(1), text(form, R.id.dateOne));
        // Months count from 0, as in Calendar, so 2 is March and the field should read 05-Mar-2030
        // in an English locale.
        pickDate(form, R.id.EnquiryScduledate, 2030, 2, 5);
        assertEquals(day(2030, 2, 5), text(form, R.id.dateOne));
        // Position 2 appears later as "Printer" on the details screen.
        choose(categories, 2);
        type(form, R.id.deatils_Edttxt, "Laser printer");
        type(form, R.id.quntity_Edttxt, "3");
        click(form, R.id.enquirySubmit_Btn);
        EnquiryOrderActivity orders = next(form, EnquiryOrderActivity.class);
        assertEquals("Enquiry submitted", ShadowToast.getTextOfLatestToast());
        RecyclerView list = orders.findViewById(R.id.enquirytabfragement_RecyclerView);
        // The new enquiry is the only row; tapping its id text opens its details.
        tapRow(list, 1, 0, R.id.idtextview);
        EnquiryUserDetailsByStatus details = next(orders, EnquiryUserDetailsByStatus.class);
        // Details load asynchronously, and the id field turning "1" marks their arrival.
        await(() -> text(details, R.id.enquirystatusid_Txtview).equals("1"));
        assertEquals("Printer", text(details, R.id.enquirystatusproductCategorycusttext));
        assertEquals("Laser printer", text(details, R.id.enquirystatusprodeatilsname_txt));
        assertEquals(day(2030, 2, 5), text(details, R.id.enquirystatusdateofreturndateOne_Textview));

        // A second form is opened to check that its home item opens Dashboard and finishes the
        // form.
        click(report, R.id.enquirydetail_Btn);
        EnquiryForm another = next(report, EnquiryForm.class);
        // The handler is called directly with a RoboMenuItem, so no menu needs to be inflated.
        another.onOptionsItemSelected(new RoboMenuItem(R.id.user_homeBtn));
        assertEquals(Dashboard.class.getName(), shadowOf(another).getNextStartedActivity().getComponent().getClassName());
        assertTrue(another.isFinishing());
    }

    @Test
    public void serviceFormPostsACallRequestThatTheShopSees() {
        ReportForm report = reportForm();
        click(report, R.id.servicedetail_Btn);
        ServiceForm form = next(report, ServiceForm.class);
        choose(categories(form, R.id.ServiceEnquiry_Spinner), 1);
        assertEquals(dayFromToday(1), text(form, R.id.ServicedateOne));
        type(form, R.id.Servicedeatils_Edttxt, "ThinkPad");
        type(form, R.id.ServieIssue_Edttxt, "No display");
        click(form, R.id.serviceSubmit_Btn);
        // A successful service request returns to Dashboard, not to a list.
        Dashboard dashboard = next(form, Dashboard.class);
        assertEquals("Service request submitted", ShadowToast.getTextOfLatestToast());
        // The drawer's nav_gallery item opens the shop's service list, where the new request must
        // show with status "call".
        drawer(dashboard, R.id.nav_gallery);
        ServiceDetailsTwo shop = next(dashboard, ServiceDetailsTwo.class);
        RecyclerView calls = shop.findViewById(R.id.recyclerView_Service);
        View row = row(calls, 1, 0);
        assertEquals("No display", ((TextView) row.findViewById(R.id.servicedeatil_productissueTxt)).getText().toString());
        assertEquals("call", ((TextView) row.findViewById(R.id.statuscall_textview)).getText().toString());
    }

    @Test
    public void serviceFormWritesAPickedDateLikeItsDefault() {
        ReportForm report = reportForm();
        click(report, R.id.servicedetail_Btn);
        ServiceForm form = next(report, ServiceForm.class);
        // Picks 5 March 2030 on the service form; the field must use the same dd-MMM-yyyy pattern
        // as its default.
        pickDate(form, R.id.ServiceScduledate, 2030, 2, 5);
        assertEquals(day(2030, 2, 5), text(form, R.id.ServicedateOne));
    }

    @Test
    public void errorRepliesNeitherCrashTheFormsNorEmptyThem() {
        ReportForm report = reportForm();
        // The category, enquiry and service endpoints are added to api.failing before any form
        // opens, so every request to them gets an error reply.
        api.failing.addAll(Arrays.asList("product_category_all.php", "enquiry.php", "service.php"));
        // An EnquiryOperator is built as well, adding its own category request to those that fail.
        Robolectric.buildActivity(EnquiryOperator.class).setup();
        click(report, R.id.enquirydetail_Btn);
        EnquiryForm enquiry = next(report, EnquiryForm.class);
        click(report, R.id.servicedetail_Btn);
        ServiceForm service = next(report, ServiceForm.class);
        // The screens log their failures under the "ProductList" and "Neha" tags, so these counts
        // show that the error replies have been handled.
        await(() -> errors("ProductList") >= 2 && errors("Neha") >= 1);
        type(enquiry, R.id.deatils_Edttxt, "Scanner");
        type(enquiry, R.id.quntity_Edttxt, "1");
        // The toast must carry the JSONException text: the error reply is parsed, fails, and the
        // form stays open with its input.
        refused(enquiry, R.id.enquirySubmit_Btn, "org.json.JSONException");
        assertEquals("Scanner", text(enquiry, R.id.deatils_Edttxt));
        type(service, R.id.Servicedeatils_Edttxt, "Canon");
        type(service, R.id.ServieIssue_Edttxt, "Streaks");
        refused(service, R.id.serviceSubmit_Btn, "org.json.JSONException");
        assertEquals("Streaks", text(service, R.id.ServieIssue_Edttxt));
        // After the refusal the default date is still in place.
        assertEquals(dayFromToday(1), text(service, R.id.ServicedateOne));
    }

    /**
     * Counts only entries under the tag whose message starts with "Error"; other messages under
     * that tag are ignored.
     */
    private static long errors(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith("Error")).count();
    }

    private static String day(int year, int month, int day) {
        // month is 0-based, as in GregorianCalendar, and the pattern matches the forms' date
        // fields; day(2030, 2, 5) is 05-Mar-2030 in an English locale.
        return new SimpleDateFormat("dd-MMM-yyyy").format(new GregorianCalendar(year, month, day).getTime());
    }

    @Test
    public void enquiryOrdersListTheUsersEnquiriesByStatus() {
        ReportForm report = reportForm();
        // Two enquiries are posted, and the orders screen opened by the second is the one checked.
        enquire(report, "Inkjet", "1");
        EnquiryOrderActivity orders = enquire(report, "Toner", "4");
        RecyclerView list = orders.findViewById(R.id.enquirytabfragement_RecyclerView);
        // Waits for both rows before any filtering.
        row(list, 2, 1);
        Spinner status = orders.findViewById(R.id.statusEnquirySpinner);
        // Status position 1 should match neither new enquiry, so the list must settle empty.
        choose(status, 1);
        settled(() -> list.getAdapter().getItemCount() == 0);
        choose(status, 0);
        // Position 0 shows both rows again; row 1 is the second enquiry, id 2.
        tapRow(list, 2, 1, R.id.idtextview);
        EnquiryUserDetailsByStatus details = next(orders, EnquiryUserDetailsByStatus.class);
        await(() -> text(details, R.id.enquirystatusid_Txtview).equals("2"));
        assertEquals("Toner", text(details, R.id.enquirystatusprodeatilsname_txt));
        assertEquals("visited", text(details, R.id.enquirystatusvisietdavailable_Textview));
        assertEquals("Asha", text(details, R.id.enquirystatusname_Txtview));
    }

    @Test
    public void serviceOrdersListTheUsersRequestsByStatus() {
        ReportForm report = reportForm();
        request(report, "Printer", "Paper jam");
        request(report, "Monitor", "Flickers");
        // Built directly, because a service post returns to Dashboard and not to this list.
        ServiceOrderAcitivity orders = Robolectric.buildActivity(ServiceOrderAcitivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.servicetabfragement_RecyclerView);
        row(list, 2, 1);
        Spinner status = orders.findViewById(R.id.statusServiceSpinner);
        choose(status, 1);
        settled(() -> list.getAdapter().getItemCount() == 0);
        choose(status, 0);
        tapRow(list, 2, 1, R.id.servicedetail_Txtid);
        ServiceUserDetailsByStatus details = next(orders, ServiceUserDetailsByStatus.class);
        // Row 1 is the second request, so its details carry id 2 and the issue "Flickers".
        await(() -> text(details, R.id.id_Txtview).equals("2"));
        assertEquals("Flickers", text(details, R.id.ServieIssue_Edttxt));
        assertEquals("call", text(details, R.id.statusService));
    }

    @Test
    public void myDetailsTabsListEnquiriesAndRequests() {
        ReportForm report = reportForm();
        enquire(report, "Inkjet", "1");
        enquire(report, "Toner", "4");
        request(report, "Printer", "Paper jam");
        Dashboard dashboard = request(report, "Monitor", "Flickers");
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // The e-mail text in the drawer header opens My Details.
        nav.getHeaderView(0).findViewById(R.id.email_textView).performClick();
        EnquiryDetailsUser mine = next(dashboard, EnquiryDetailsUser.class);
        TabLayout tabs = mine.findViewById(R.id.tab_user);
        assertEquals(2, tabs.getTabCount());
        ViewPager pager = mine.findViewById(R.id.container_user);
        // ViewPager keeps the adjacent page built, so both lists can be found through the pager.
        RecyclerView enquiries = pager.findViewById(R.id.enquirytabfragement_RecyclerView);
        // Row 0 is the first enquiry, "Inkjet".
        tapRow(enquiries, 2, 0, R.id.idtextview);
        EnquiryUserDetailsByStatus enquiry = next(mine, EnquiryUserDetailsByStatus.class);
        await(() -> text(enquiry, R.id.enquirystatusprodeatilsname_txt).equals("Inkjet"));
        pager.setCurrentItem(1);
        RecyclerView requests = pager.findViewById(R.id.servicetabfragement_RecyclerView);
        Spinner status = pager.findViewById(R.id.statusServiceSpinner);
        // Status position 2 should match neither request.
        choose(status, 2);
        settled(() -> requests.getAdapter().getItemCount() == 0);
        choose(status, 0);
        tapRow(requests, 2, 0, R.id.servicedetail_Txtid);
        ServiceUserDetailsByStatus request = next(mine, ServiceUserDetailsByStatus.class);
        await(() -> text(request, R.id.ServieIssue_Edttxt).equals("Paper jam"));
    }

    @Test
    public void enquiryOperatorShowsDatesAndCategories() {
        EnquiryOperator operator = Robolectric.buildActivity(EnquiryOperator.class).setup().get();
        // The operator screen shows today, and tomorrow as the schedule date.
        assertEquals(dayFromToday(0), text(operator, R.id.operatordate));
        assertEquals(dayFromToday(1), text(operator, R.id.operatorsheduledate));
        pickDate(operator, R.id.operatorEnquiryScduledate, 2031, 11, 24);
        // Picking 24 December 2031 (month 11, 0-based) gives 24/12/2031: this screen writes a
        // picked date as day/month/year with a 1-based month, unlike its dd-MMM-yyyy default.
        assertEquals("24/12/2031", text(operator, R.id.operatorsheduledate));
        assertEquals("Laptop", categories(operator, R.id.operatorEnquiry_Spinner).getItemAtPosition(0));
    }

    @Test
    public void layoutOnlyScreensOpen() {
        // These screens only inflate a layout; each is checked by the first text view of its root.
        assertShows(Robolectric.buildActivity(pooja.class).setup().get(), "Pooja");
        assertShows(Robolectric.buildActivity(com.normelio.loginform.userpackge.pooja.class).setup().get(), "Pooja (user)");
        assertShows(Robolectric.buildActivity(SubmitAction.class).setup().get(), "Submit Action");
        assertShows(Robolectric.buildActivity(EnquiryDetailOne.class).setup().get(), "Enquiry Detail");
    }

    @Test
    public void formsFlagEveryEmptyField() {
        ReportForm report = reportForm();
        click(report, R.id.enquirydetail_Btn);
        EnquiryForm enquiry = next(report, EnquiryForm.class);
        // Two spaces still count as empty, so the details field fails as well as the untouched
        // quantity.
        type(enquiry, R.id.deatils_Edttxt, "  ");
        click(enquiry, R.id.enquirySubmit_Btn);
        assertEquals("Field cat't be empty", error(enquiry, R.id.deatils_Edttxt));
        assertEquals("Field cat't be empty", error(enquiry, R.id.quntity_Edttxt));
        // The date field is pre-filled, so it carries no error.
        assertNull(error(enquiry, R.id.dateOne));
        click(report, R.id.servicedetail_Btn);
        ServiceForm service = next(report, ServiceForm.class);
        type(service, R.id.ServieIssue_Edttxt, "Noise");
        click(service, R.id.serviceSubmit_Btn);
        assertEquals("Field cat't be empty", error(service, R.id.Servicedeatils_Edttxt));
        // The filled issue field has no error, while the empty details field alone blocks the
        // service post.
        assertNull(error(service, R.id.ServieIssue_Edttxt));
        // Idles the looper once before checking that neither form started another screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(enquiry).getNextStartedActivity());
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void aRefusedPostKeepsTheFormOpenWithItsFields() throws Exception {
        ReportForm report = reportForm();
        // A fresh stand-in no longer knows the signed-in user: enquiry.php and service.php answer status 0.
        api.stop();
        // The new URL must be in place before the forms below open, because ApiClient reads the
        // property only when a Retrofit is built.
        api = shopapi.ShopApi.start(0);
        System.setProperty("api.url", "http://127.0.0.1:" + api.port() + "/");
        click(report, R.id.enquirydetail_Btn);
        EnquiryForm enquiry = next(report, EnquiryForm.class);
        type(enquiry, R.id.deatils_Edttxt, "Scanner");
        type(enquiry, R.id.quntity_Edttxt, "1");
        // The screen toasts the raw reply, so the check looks for the "status":"0" text inside it.
        refused(enquiry, R.id.enquirySubmit_Btn, "\"status\":\"0\"");
        assertEquals("Scanner", text(enquiry, R.id.deatils_Edttxt));
        assertEquals(dayFromToday(1), text(enquiry, R.id.dateOne));
        click(report, R.id.servicedetail_Btn);
        ServiceForm service = next(report, ServiceForm.class);
        type(service, R.id.Servicedeatils_Edttxt, "Canon");
        type(service, R.id.ServieIssue_Edttxt, "Streaks");
        refused(service, R.id.serviceSubmit_Btn, "\"status\":\"0\"");
        assertEquals("Canon", text(service, R.id.Servicedeatils_Edttxt));
        assertEquals(dayFromToday(1), text(service, R.id.ServicedateOne));
    }

    // Submits a form the server turns down (a refusal, or an error reply that fails to parse): the
    // toast holds the given text and the form stays open.
    private static void refused(Activity form, int submit, String toast) {
        // Comparing toast counts, not just the latest text, avoids matching an older toast that
        // has the same text.
        int toasts = ShadowToast.shownToastCount();
        click(form, submit);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(toast));
        // A refusal must neither start finishing the form nor start another screen.
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    // Signs in, waits for the dashboard and opens the report menu from its drawer.
    private static ReportForm reportForm() {
        Dashboard dashboard = next(signedIn(), Dashboard.class);
        drawer(dashboard, R.id.nav_slideshow);
        return next(dashboard, ReportForm.class);
    }

    private static EnquiryOrderActivity enquire(ReportForm report, String details, String quantity) {
        click(report, R.id.enquirydetail_Btn);
        EnquiryForm form = next(report, EnquiryForm.class);
        // Called only to wait until the categories have loaded before submitting.
        categories(form, R.id.Enquiry_Spinner);
        type(form, R.id.deatils_Edttxt, details);
        type(form, R.id.quntity_Edttxt, quantity);
        click(form, R.id.enquirySubmit_Btn);
        return next(form, EnquiryOrderActivity.class);
    }

    private static Dashboard request(ReportForm report, String name, String issue) {
        click(report, R.id.servicedetail_Btn);
        ServiceForm form = next(report, ServiceForm.class);
        // Called only to wait until the categories have loaded before submitting.
        categories(form, R.id.ServiceEnquiry_Spinner);
        type(form, R.id.Servicedeatils_Edttxt, name);
        type(form, R.id.ServieIssue_Edttxt, issue);
        click(form, R.id.serviceSubmit_Btn);
        return next(form, Dashboard.class);
    }

    private static Spinner categories(Activity activity, int id) {
        Spinner spinner = activity.findViewById(id);
        // Ready once the adapter holds exactly four entries; any other count keeps waiting until
        // await's cap fails the test.
        await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4);
        return spinner;
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling runs whatever the selection posted to the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the condition has held for 300 ms: these lists fire a request for the spinner's
     * selection (twice per selection) beside the unfiltered one, and the last reply wins.
     */
    private static void settled(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        long since = Long.MAX_VALUE;
        // Loops while the current true streak is shorter than 300 ms; while since is
        // Long.MAX_VALUE the difference is hugely negative, so a false read never ends the loop.
        while (System.currentTimeMillis() - since < 300) {
            assertTrue("not settled", System.currentTimeMillis() < deadline);
            // await(() -> true) just idles the main looper once, delivering any replies that have
            // arrived.
            await(() -> true);
            // Keeps the earliest time of the streak: true from 1000 to 1300 ms ends the loop, but
            // a false read at 1200 starts the count over.
            since = !done.getAsBoolean() ? Long.MAX_VALUE : Math.min(since, System.currentTimeMillis());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // Waits for the list to hold n rows, lays it out and returns row i.
    private static View row(RecyclerView list, int n, int i) {
        settled(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        // An exact 1080 by 4000 layout gives the RecyclerView room to create holders; before any
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Row i must fall within the laid-out area, or there is no holder and itemView cannot be
        // read.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void tapRow(RecyclerView list, int n, int i, int id) {
        row(list, n, i).findViewById(id).performClick();
    }

    private static void pickDate(Activity activity, int button, int year, int month, int day) {
        click(activity, button);
        // Assumes the button opens a DatePickerDialog that is the most recent dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is 0-based, as DatePicker expects.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dayFromToday(int days) {
        // Calendar.getInstance and SimpleDateFormat use the default time zone and locale; one day
        // after 31 Dec 2029 gives 01-Jan-2030 in an English locale.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
    }

    private static void assertShows(Activity activity, String text) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The activity's layout root is content's first child, and the root's own first child must
        // be a TextView.
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertEquals(text, ((TextView) root.getChildAt(0)).getText().toString());
    }

    @Test
    public void aLateUnfilteredReplyLeavesTheRowsOfTheChosenStatus() throws Exception {
        // The two held-back endpoints reply with two rows and the other two reply at once with
        // one, so each list first settles on one row.
        serveCanned("enquirybyidbystatus.php", "servicebyidbystatus.php");
        replies.put("enquirybyidbyuserstatus.php", rows(1, ENQUIRY));
        replies.put("servicebyidbyuserstatus.php", rows(1, SERVICE));
        replies.put("enquirybyidbystatus.php", rows(2, ENQUIRY));
        replies.put("servicebyidbystatus.php", rows(2, SERVICE));
        RecyclerView[] lists = customerLists();
        for (RecyclerView list : lists) {
            settled(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        }
        // Releasing lets the four held requests answer, one per list; after all are served and the
        // looper settles, every list must still show one row.
        release.countDown();
        await(() -> served.get() == 4);
        settled(() -> true);
        for (RecyclerView list : lists) {
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void errorRepliesLeaveNoStaleRowsAndDoNotCrash() throws Exception {
        // Four endpoints are counted here, but the latch is released at once, so nothing waits and
        // served simply counts replies.
        serveCanned("enquirybyidbystatus.php", "servicebyidbystatus.php", "enquiry_byid.php", "service_byid.php");
        release.countDown();
        replies.put("enquirybyidbyuserstatus.php", rows(2, ENQUIRY));
        replies.put("servicebyidbyuserstatus.php", rows(2, SERVICE));
        replies.put("enquirybyidbystatus.php", rows(2, ENQUIRY));
        replies.put("servicebyidbystatus.php", rows(2, SERVICE));
        RecyclerView[] lists = customerLists();
        for (RecyclerView list : lists) {
            // Every list first shows both rows.
            row(list, 2, 1);
        }
        replies.clear(); // from here on every endpoint answers HTTP 500 with an empty body
        int[] spinners = {R.id.statusEnquirySpinner, R.id.statusServiceSpinner, R.id.statusEnquirySpinner, R.id.statusServiceSpinner};
        for (int i = 0; i < lists.length; i++) {
            RecyclerView list = lists[i];
            // Each list's status spinner is found through its root view; choosing position 1 now
            // gets error replies.
            choose(list.getRootView().findViewById(spinners[i]), 1);
            settled(() -> list.getAdapter().getItemCount() == 0);
            // A child count of 0 shows that the rows are gone from the screen too, not just from
            // the adapter.
            assertEquals(0, list.getChildCount());
        }
        // The unfiltered requests answer before any status is chosen where the spinner is never laid out.
        served.set(0);
        // The wait below expects six counted replies from these six screens.
        Robolectric.buildActivity(EnquiryOrderActivity.class).create();
        Robolectric.buildActivity(ServiceOrderAcitivity.class).create();
        // The two fragments are added straight into a pooja activity, with no ViewPager.
        Robolectric.buildActivity(pooja.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(new EnquiryFromFragment(), null)
                .add(new ServiceFormfragment(), null).commitNow();
        Intent one = new Intent().putExtra("id", "1");
        Robolectric.buildActivity(EnquiryUserDetailsByStatus.class, one).setup();
        Robolectric.buildActivity(ServiceUserDetailsByStatus.class, one).setup();
        // The test passes only if none of these error replies crashed a screen.
        await(() -> served.get() == 6);
        settled(() -> true);
    }

    /**
     * rows fills each key with its own name and the row number, e.g. enquiry_id1 or user_name2.
     */
    private static final String[] ENQUIRY = {"enquiry_id", "enquiry_date", "enquiry_productdetails", "enquiry_productquantity", "user_name"};
    private static final String[] SERVICE = {"service_id", "service_date", "user_name", "service_issue"};

    // A stand-in of fixed replies ("" or none: HTTP 500, empty body) for a stored user. The endpoints
    // named wait for `release` and are counted in `served`.
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Counted endpoints block on this latch until it is released; stopCanned also releases it, so
     * no handler thread stays blocked.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Incremented after the reply is written and the exchange closed, so the count means the reply
     * was sent.
     */
    private final AtomicInteger served = new AtomicInteger();
    private HttpServer canned;

    private void serveCanned(String... counted) throws Exception {
        // A local user row is inserted first, so the screens find a signed-in user without a
        // log-in.
        new DatabaseHelper(RuntimeEnvironment.getApplication())
                .insertData("1", "customer", "Asha", "9876543210", "", "", "", "asha@example.com", "", "active", "");
        canned = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool gives each request its own thread, so a blocked counted request does not
        // hold up the others.
        canned.setExecutor(Executors.newCachedThreadPool());
        canned.createContext("/", exchange -> {
            // The path without its leading slash is the endpoint name; /enquiry_byid.php gives
            // enquiry_byid.php.
            String endpoint = exchange.getRequestURI().getPath().substring(1);
            boolean count = Arrays.asList(counted).contains(endpoint);
            try {
                if (count) release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = replies.getOrDefault(endpoint, "").getBytes(StandardCharsets.UTF_8);
            // An empty reply is sent as HTTP 500 with length -1, meaning no body; anything else is
            // sent as 200 with its exact byte length.
            exchange.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            if (count) served.incrementAndGet();
        });
        canned.start();
        // Replaces the URL AppTest set, so Retrofits built afterwards use this server; stopApi
        // clears the property after the test.
        System.setProperty("api.url", "http://127.0.0.1:" + canned.getAddress().getPort() + "/");
    }

    @After
    public void stopCanned() {
        // Released first, so a handler that is still waiting can finish before the server stops.
        release.countDown();
        if (canned != null) canned.stop(0);
    }

    // A status 1 reply of n rows, each key holding its name and the row number.
    private static String rows(int n, String... keys) throws Exception {
        // rows(2, "service_id") gives
        // {"status":"1","data":[{"service_id":"service_id1"},{"service_id":"service_id2"}]}.
        JSONArray data = new JSONArray();
        for (int i = 1; i <= n; i++) {
            JSONObject row = new JSONObject();
            for (String key : keys) row.put(key, key + i);
            data.put(row);
        }
        // status is sent as the string "1", the form the app reads with getString.
        return new JSONObject().put("status", "1").put("data", data).toString();
    }

    // Opens the customer's four lists: the two order screens and the two tabs of "My Details".
    private static RecyclerView[] customerLists() {
        // The My Details pager keeps both pages built, so both of its lists are found without
        // switching tabs.
        Activity enquiries = Robolectric.buildActivity(EnquiryOrderActivity.class).setup().get();
        Activity services = Robolectric.buildActivity(ServiceOrderAcitivity.class).setup().get();
        ViewPager pager = Robolectric.buildActivity(EnquiryDetailsUser.class).setup().get().findViewById(R.id.container_user);
        return new RecyclerView[] {enquiries.findViewById(R.id.enquirytabfragement_RecyclerView),
                services.findViewById(R.id.servicetabfragement_RecyclerView),
                pager.findViewById(R.id.enquirytabfragement_RecyclerView), pager.findViewById(R.id.servicetabfragement_RecyclerView)};
    }
}
