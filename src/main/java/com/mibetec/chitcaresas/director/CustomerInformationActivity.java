/*
 * Fetches the company's subscriber figures and shows them in a table, along with each category's
 * share of the total. onCreate creates the API service before findViewwes, which wires the
 * toolbar, starts the request and fills in the company name from preferences. customerInfoService
 * shows a shared loading indicator and enqueues the call. Its callback copies the returned figures
 * into one Director and passes it to updateCompanyTableView. The call is kept in a field so
 * onDestroy can cancel it, and timeoutRetries carries the timeout count across repeated attempts.
 */
package com.mibetec.chitcaresas.director;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.models.Director;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerInformationActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private ApiInterface apiService;

    private TableLayout tableLayout;

    private TextView comapny_Name_text;

    /**
     * Holds the call of the latest attempt, which is the one onDestroy cancels.
     */
    private Call<List<Director>> customer_info_Call;

    /**
     * Rows from each successful response are appended here, and the list is never cleared.
     */
    List<Director> CustomerInfoList = new ArrayList<>();

    private String CompanyCode;

    private Director customerInformatiom;

    /**
     * Counts consecutive timeouts; any response resets it to 0.
     */
    private int timeoutRetries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_information);

        // Must be created before findViewwes, because findViewwes starts the request.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViewwes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running is dropped with its loader, so no answer reaches the closed screen.
        customer_info_Call.cancel();
        Utilities.hideLoading();
    }

    private void findViewwes() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
            }
        });

        tableLayout = findViewById(R.id.TableCustoInf);

        // The callback arrives later on the main thread, after the company name view below has
        // been looked up.
        customerInfoService();

        comapny_Name_text = findViewById(R.id.comapny_Name_text);
        if(Utilities.getPref(this,"CompanyName","")!=null){
            comapny_Name_text.setText(Utilities.getPref(this,"CompanyName",""));
        }
    }



    /**
     * Sends fixed ids with Mode 1. On a timeout it shows a message, hides the loading indicator
     * and calls itself again, up to twice.
     */
    private void customerInfoService() {


        Utilities.showLoading(this, "Loading...");

        // The same fixed branch, company and DateType values as the investment screen; only Mode
        // differs.
        JsonObject company_Info_Obj = new JsonObject();
        company_Info_Obj.addProperty("Brn_Id", 1);
        company_Info_Obj.addProperty("Mode", 1);
        company_Info_Obj.addProperty("DateType", 0);
        company_Info_Obj.addProperty("CompanyId", 1);

        CompanyCode = Utilities.getPref(this, "CompanyCode", "");
        customer_info_Call = apiService.customerinfoAction(CompanyCode, company_Info_Obj);

        customer_info_Call.enqueue(new Callback<List<Director>>() {

            @Override
            public void onResponse(Call<List<Director>> call, Response<List<Director>> response) {
                // An answer arrived, so the next timeout starts counting from zero again.
                timeoutRetries = 0;

                // The indicator is hidden on every response. The extra hideLoading calls in the
                // branches below repeat this step.
                Utilities.hideLoading();

                if (response.isSuccessful()) {
                    if (response.body() != null) {


                        // An empty list hides the table update and asks the user to try again.
                        if (response.body().size() > 0) {

                            CustomerInfoList.addAll(response.body());
                            // Each pass builds a new Director from row i, so only the last row's
                            // figures reach the table.
                            for (int i = 0; i < CustomerInfoList.size(); i++) {
                                customerInformatiom = new Director();
                                customerInformatiom.setNPS(CustomerInfoList.get(i).getNPS());
                                customerInformatiom.setPS(CustomerInfoList.get(i).getPS());
                                customerInformatiom.setSFDue(CustomerInfoList.get(i).getSFDue());
                                customerInformatiom.setTotal(CustomerInfoList.get(i).getTotal());

                            }

                            updateCompanyTableView(customerInformatiom);

                        } else {
                            Utilities.hideLoading();
                            Utilities.showToast(CustomerInformationActivity.this, "Try again later.");
                        }

                    } else {
                        Utilities.hideLoading();
                    }


                }
            }

            @Override
            public void onFailure(Call<List<Director>> call, Throwable t) {
                // A call cancelled by onDestroy ends here silently.
                if (call.isCanceled()) return;
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(CustomerInformationActivity.this, "Please check your internet connection.");
                    Utilities.hideLoading();
                    // On the first and second timeouts the counter is 0 and then 1, so it retries;
                    // on the third it is 2, so it stops and resets. That makes three attempts at
                    // most.
                    if (timeoutRetries++ < 2) {
                        customerInfoService();
                    } else {
                        timeoutRetries = 0;
                    }

                } else {
                    Utilities.showToast(CustomerInformationActivity.this, t.getMessage());
                    Utilities.hideLoading();
                }
            }
        });

    }

    private void updateCompanyTableView(Director customerInformatiom) {

        // A total of zero or less leaves the table INVISIBLE, so it still takes its space, and
        // shows a message instead. This means the divisions below only run with a positive total.
        if(Double.parseDouble(customerInformatiom.getTotal())<=0){

            tableLayout.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "There are no Subscribers", Toast.LENGTH_LONG).show();
        }else {
            tableLayout.setVisibility(View.VISIBLE);

            TextView npsValueID = (TextView) findViewById(R.id.NpsValue);
            // Each field is parsed from a string, so non-numeric text throws
            // NumberFormatException.
            npsValueID.setText(Utilities.getDecimalFormat(Double.parseDouble(customerInformatiom.getNPS())));
            TextView psValueID = (TextView) findViewById(R.id.PsValue);
            psValueID.setText(Utilities.getDecimalFormat(Double.parseDouble(customerInformatiom.getPS())));
            TextView sfValueID = (TextView) findViewById(R.id.SfValue);
            sfValueID.setText(Utilities.getDecimalFormat(Double.parseDouble(customerInformatiom.getSFDue())));
            TextView npsPercentageID = (TextView) findViewById(R.id.NpsPercentage);
            // Share of the total as a percentage: NPS "30" with Total "120" gives 30 / 120 × 100 =
            // 25.0 before formatting. The PS and SF rows below use the same formula.
            npsPercentageID.setText(Utilities.getDecimalFormat((Double.parseDouble(customerInformatiom.getNPS()) / Double.parseDouble(customerInformatiom.getTotal())) * 100));
            TextView psPercentageID = (TextView) findViewById(R.id.PsPercentage);
            psPercentageID.setText(Utilities.getDecimalFormat((Double.parseDouble(customerInformatiom.getPS()) / Double.parseDouble(customerInformatiom.getTotal())) * 100));
            TextView spPercentageID = (TextView) findViewById(R.id.Sfpercentage);
            spPercentageID.setText(Utilities.getDecimalFormat((Double.parseDouble(customerInformatiom.getSFDue()) / Double.parseDouble(customerInformatiom.getTotal())) * 100));
            TextView totalValueId = (TextView) findViewById(R.id.TotalValue);
            totalValueId.setText(Utilities.getDecimalFormat(Double.parseDouble(customerInformatiom.getTotal())));
        }
    }

}
