/*
 * Describes one bank's receipt channel to the receipt framework: the base settings for talking to
 * it (HTTP exchange, a timeout value of 3, GBK charset), its display names and version ID, the
 * service classes that do the work, and the extra login fields a user must fill in. The framework
 * calls these overrides. None of them keeps state between calls, and each list getter builds a new
 * list every time.
 */
package kd.ebg.receipt.banks.qsbc.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.qsbc.dc.service.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.qsbc.dc.service.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class SdcsMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Login field keys: these constants name four of the fields built in getBankLoginExtraConfig,
     * so any code reading those login values by key must use these same strings.
     */
    public static final String CST_NO = "cstNo";
    public static final String USER_NO = "userNo";
    public static final String USER_ID = "userId";
    public static final String CONST_ID = "constid";

    @Override
    public void baseConfigInit() {
        setExchangeProtocol("HTTP");
        setTimeOut(3);
        setCharSet("GBK");
    }

    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("齐商银行", "", ""));
        setBankVersionID("QSBC_DC");
        setBankShortName("QSBC");
        setBankVersionName(ResManager.loadKDString("齐商银行直联版", "", ""));
        setDescription(ResManager.loadKDString("齐商银行", "", ""));
        // The key-name list has a single entry, the same localized bank name that is used for the
        // bank name and the description.
        setKeyNames(Lists.newArrayList(ResManager.loadKDString("齐商银行", "", "")));
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Three services are registered: the generic file-receipt query and this bank's download
        // and fetch-list handlers. BankReceiptFetchListImpl is the one that queries the receipt
        // list and downloads the PDFs.
        return Lists.newArrayList(FileReceiptImpl.class, BankReceiptDownloadImpl.class, BankReceiptFetchListImpl.class);
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // No batch or detail sequence-ID creators are registered, so both getters return empty
        // lists.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new BankBusinessConfig is created on each call.
        return new BankBusinessConfig();
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Six extra login fields are built, in this order: sign port, sign protocol, customer
        // number, customer ID, operator number and fixed bank number. signProtocol is the only one
        // with a non-empty default, TCP, and the only one whose first boolean flag is true. userNo
        // is the only one that also gets a description through setDesc.
        return Lists.newArrayList(BankLoginConfigUtil.getMlBankLoginConfig("signPort",
                new MultiLangEnumBridge("前置机签名端口号", "SdcsMetaDataImpl_1","ebg-aqap-banks-sdcs-dc"),
                "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig("signProtocol",
                        new MultiLangEnumBridge("签名协议", "SdcsMetaDataImpl_2","ebg-aqap-banks-sdcs-dc"),
                        "TCP", true, false),
                BankLoginConfigUtil.getMlBankLoginConfig(CST_NO,
                        new MultiLangEnumBridge("客户号", "SdcsMetaDataImpl_3","ebg-aqap-banks-sdcs-dc"),
                        "", false, false),

                BankLoginConfigUtil.getMlBankLoginConfig(
                        USER_ID,
                        new MultiLangEnumBridge("客户ID标识", "SdcsMetaDataImpl_4","ebg-aqap-banks-sdcs-dc"),
                        "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(USER_NO,
                        new MultiLangEnumBridge("企业操作员号", "SdcsMetaDataImpl_5","ebg-aqap-banks-sdcs-dc"),
                        "", false, false)
                        .setDesc(new MultiLangEnumBridge("网银中合法的企业操作员号", "SdcsMetaDataImpl_6","ebg-aqap-banks-sdcs-dc")),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        CONST_ID,
                        new MultiLangEnumBridge("银行提供的固定编号", "SdcsMetaDataImpl_7","ebg-aqap-banks-sdcs-dc"),
                        "", false, false));
    }

    @Override
    public boolean showAchieveWay() {
        // Always answers false for the achieve-way display flag.
        return false;
    }
}
