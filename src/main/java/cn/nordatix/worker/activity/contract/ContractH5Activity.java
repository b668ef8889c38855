/*
 * Shows a contract in a web view in one of two modes, chosen by which actionStart overload
 * launched it. With a BeanContract extra it is in signing mode: it loads the contract detail page
 * from the H5 server, and its button leads to ConfirmPersonalInfoActivity. Otherwise it loads the
 * given PDF preview URL, and its button hands the download URL to whichever app handles
 * ACTION_VIEW. The mode flag also decides whether back and the title bar close the screen or
 * return to ContractIndexActivity, and a chrome client swaps the progress bar and web view while
 * pages load.
 */
package cn.nordatix.worker.activity.contract;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.MyBaseActivity;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.bean.contract.BeanContract;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.widget.CustomTitleBar;

public class ContractH5Activity extends MyBaseActivity {
    /**
     * The bean key selects signing mode; the two URL keys are used only in PDF mode.
     */
    private static final String EXTRA_BEAN_CONTRACT = "ContractH5Activity.bean.contract";
    private static final String EXTRA_PDF_DOWNLOAD_URL = "ContractH5Activity.pdf.download_url";
    private static final String EXTRA_PDF_PREVIEW_URL = "ContractH5Activity.pdf.preview_url";

    @Bind(R.id.titlebar)
    CustomTitleBar mTitleBar;
    @Bind(R.id.pb_loading)
    ProgressBar mProgressBar;
    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.btn_operate)
    Button mBtnOperate;

    private BeanContract mBeanContract;
    private String mPDFPreviewURL;
    private String mPDFDownloadURL;
    /**
     * True only when the intent carried a BeanContract; it is set in bindData and read by back
     * handling, the title bar and btnClick.
     */
    private boolean isSignContract;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_contract_h5);
        ButterKnife.bind(this);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void initComponent() {
        mTitleBar.setTitleText("项目施工合同——项目经理");
        mTitleBar.setOnclickListener(true, false, false);
        mTitleBar.hideBtnSearch();
        mTitleBar.hideBtnOK();
        mTitleBar.setCustomTitleBarOnclickListener(new CustomTitleBar.CustomTitleBarClickListener() {
            @Override
            public void onCustomTitleBarClick(int codeClick) {
                // Same routing as onBackPressed: signing mode closes the screen, PDF mode opens
                // the contract list with the refresh flag set.
                if (isSignContract) {
                    finish();
                } else {
                    ContractIndexActivity.actionStart(ContractH5Activity.this, true);
                }
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode fits the page to the screen width, and pinch zoom
        // stays available while the on-screen zoom buttons are hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // The cache mode is chosen once, here. Offline, it serves cached pages and goes to the
        // network only when nothing is cached; a connection that changes later does not switch it.
        if (NetworkUtil.networkIsAvaliable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Clears the cache, including disk files, before any page is loaded.
        mWebView.clearCache(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load hides the web view; MyChromeClient sets it visible again whenever
                // it reports progress 100.
                mWebView.setVisibility(View.GONE);
            }
        });

        mWebView.setWebChromeClient(new MyChromeClient());
    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void bindData() {
        // getSerializableExtra returns null when the screen is launched through the URL overload,
        // and that null is what selects PDF mode.
        mBeanContract = (BeanContract) getIntent().getSerializableExtra(EXTRA_BEAN_CONTRACT);
        mPDFPreviewURL = getIntent().getStringExtra(EXTRA_PDF_PREVIEW_URL);
        mPDFDownloadURL = getIntent().getStringExtra(EXTRA_PDF_DOWNLOAD_URL);

        if (null != mBeanContract) isSignContract = true;
        if (isSignContract) {
            // The contract's category must be set, because its alias is read without a check.
            // Example: contract id 12 with alias "a" gives the base URL followed by
            // "/api/pdf/teamer_detail?contract_id=12&category_id=a".
            String url = Constants.H5_SERVER_BASE_URL + "/api/pdf/teamer_detail?contract_id=" + mBeanContract.getId() + "&category_id=" + mBeanContract.getCategory().getAlias();
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(mPDFPreviewURL);
            // Only PDF mode relabels the button; signing mode keeps the layout's text.
            mBtnOperate.setText("下载PDF合同文件");
        }
    }

    @Override
    public void onBackPressed() {
        // In PDF mode, back does not finish this screen; it starts ContractIndexActivity with
        // refresh set to true.
        if (isSignContract) {
            finish();
        } else {
            ContractIndexActivity.actionStart(this, true);
        }
    }

    @OnClick(R.id.btn_operate)
    void btnClick() {
        if (isSignContract) {
            // The contract id is passed on so the confirmation screen can verify against it.
            ConfirmPersonalInfoActivity.actionStart(ContractH5Activity.this, mBeanContract.getId());
        } else {
            // Hands the download URL to the system, so another app such as a browser fetches the
            // file rather than this web view.
            Uri localUri = Uri.parse(mPDFDownloadURL);
            Intent intent = new Intent(Intent.ACTION_VIEW, localUri);
            startActivity(intent);
        }
    }

    /**
     * Hides the page until loading completes: below 100 only the progress bar shows, and at 100
     * only the web view shows.
     */
    private class MyChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Selects signing mode by putting the contract into the intent as a serializable extra.
     */
    public static void actionStart(Context context, BeanContract beanContract) {
        Intent intent = new Intent(context, ContractH5Activity.class);
        intent.putExtra(EXTRA_BEAN_CONTRACT, beanContract);
        context.startActivity(intent);
    }

    /**
     * Selects PDF mode; no bean is passed, so isSignContract stays false.
     */
    public static void actionStart(Context context, String pdfDownloadURL, String pdfPreviewURL) {
        Intent intent = new Intent(context, ContractH5Activity.class);
        intent.putExtra(EXTRA_PDF_DOWNLOAD_URL, pdfDownloadURL);
        intent.putExtra(EXTRA_PDF_PREVIEW_URL, pdfPreviewURL);
        context.startActivity(intent);
    }
}
