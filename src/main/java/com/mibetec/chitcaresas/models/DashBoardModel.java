/*
 * Gathers the figures for a dashboard screen into one object: group and member counts, collections
 * by payment mode, several due amounts, four aging buckets, six monthly collection slots, six
 * auction slots, and a list of PnlDetails rows. Every scalar is a String with a plain getter and
 * setter, so no totals are computed or checked here. The only logic is the constructor giving
 * pnldetails an empty list. Gson annotations bind TotalGroups and the list to explicit JSON keys;
 * when read with Gson, the other fields bind by their own names.
 */
package com.mibetec.chitcaresas.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DashBoardModel {
    @SerializedName("TotalGroups")
    String TotalGroups;
    /**
     * Fields have package access and no annotation, so under Gson's default naming each JSON key
     * must match the field name exactly, including case: "runningGroups" would not fill
     * RunningGroups.
     */
    String RunningGroups;
    String NPS;
    String PS;
    String SF;
    String PSDuesmorethan3;
    String NPSDuesmorethan3;
    /**
     * Cash, ChequeDD, RTGSNEFT and Adjustments sit beside Total, but the class never sums them, so
     * Total shows whatever was last set even if the parts change.
     */
    String Cash;
    String ChequeDD;
    String RTGSNEFT;
    String Adjustments;
    String Total;
    /**
     * NPSDue, PSDue, PSDueL3Inst, PSDueG3Inst, SFDue and TotalDue are independent fields; the
     * class neither splits PSDue into the two PSDue parts nor checks that any of them agree.
     */
    String NPSDue;
    String PSDue;
    String PSDueL3Inst;
    String PSDueG3Inst;
    String SFDue;
    String TotalDue;
    String AgentName;
    String VacantChits;
    String TotalMembers;
    String Dividend;
    String BusinessAmount;
    String TotalChitValue;
    String NPSMembers;
    String PSMembers;
    /**
     * The four aging buckets are separate strings; nothing here checks that they are present or
     * that they add up to any other figure.
     */
    String Below30;
    String Between30to60;
    String Between60to90;
    String Above90;

    /**
     * Monthly data uses six fixed numbered groups of Month, Cash, Cheque and Total; code reading
     * slot n must call the accessor with that digit, and a seventh month would need new fields and
     * accessors.
     */
    String Month1;
    String Cash1;
    String Cheque1;
    /**
     * Total1 is not derived from Cash1 and Cheque1: if Cash1 is "300" and Cheque1 is "200", Total1
     * stays null until setTotal1 is called or JSON fills it.
     */
    String Total1;

    String Month2;
    String Cash2;
    String Cheque2;
    String Total2;

    String Month3;
    String Cash3;
    String Cheque3;
    String Total3;

    String Month4;
    String Cash4;
    String Cheque4;
    String Total4;

    String Month5;
    String Cash5;
    String Cheque5;
    String Total5;

    String Month6;
    String Cash6;
    String Cheque6;
    String Total6;

    /**
     * Auction figures pair AuctMonthN with AuctTotalN for N from 1 to 6, with the same fixed-slot
     * layout as the monthly collections.
     */
    String AuctMonth1;
    String AuctTotal1;
    String AuctMonth2;
    String AuctTotal2;
    String AuctMonth3;
    String AuctTotal3;
    String AuctMonth4;
    String AuctTotal4;
    String AuctMonth5;
    String AuctTotal5;
    String AuctMonth6;
    String AuctTotal6;

    /**
     * The JSON key PNLDetailed differs from the field name, so the annotation is what fills this
     * list; without it a key named pnldetails would be expected.
     */
    @SerializedName("PNLDetailed")
    ArrayList<PnlDetails> pnldetails;

    /**
     * Starting with an empty list means getPnldetails gives an empty list rather than null when
     * the key is absent from the JSON, since Gson uses this constructor and leaves fields with no
     * matching key as it set them.
     */
    public DashBoardModel() {
        this.pnldetails = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes rows changes this model's
     * contents.
     */
    public ArrayList<PnlDetails> getPnldetails() {
        return pnldetails;
    }

    /**
     * Stores the given reference as is; passing null makes later getPnldetails calls return null,
     * undoing the constructor's empty default.
     */
    public void setPnldetails(ArrayList<PnlDetails> pnldetails) {
        this.pnldetails = pnldetails;
    }

    /**
     * The counts are text, so arithmetic needs Integer.parseInt or similar, which throws
     * NumberFormatException on null or non-numeric values.
     */
    public String getTotalGroups() {
        return TotalGroups;
    }

    public void setTotalGroups(String totalGroups) {
        TotalGroups = totalGroups;
    }

    public String getRunningGroups() {
        return RunningGroups;
    }

    public void setRunningGroups(String runningGroups) {
        RunningGroups = runningGroups;
    }

    public String getNPS() {
        return NPS;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here; setters whose
     * parameter differs only in case, like setCash, assign without it.
     */
    public void setNPS(String NPS) {
        this.NPS = NPS;
    }

    public String getPS() {
        return PS;
    }

    public void setPS(String PS) {
        this.PS = PS;
    }

    public String getSF() {
        return SF;
    }

    public void setSF(String SF) {
        this.SF = SF;
    }

    public String getPSDuesmorethan3() {
        return PSDuesmorethan3;
    }

    public void setPSDuesmorethan3(String PSDuesmorethan3) {
        this.PSDuesmorethan3 = PSDuesmorethan3;
    }

    public String getNPSDuesmorethan3() {
        return NPSDuesmorethan3;
    }

    public void setNPSDuesmorethan3(String NPSDuesmorethan3) {
        this.NPSDuesmorethan3 = NPSDuesmorethan3;
    }

    public String getCash() {
        return Cash;
    }

    public void setCash(String cash) {
        Cash = cash;
    }

    public String getChequeDD() {
        return ChequeDD;
    }

    public void setChequeDD(String chequeDD) {
        ChequeDD = chequeDD;
    }

    public String getRTGSNEFT() {
        return RTGSNEFT;
    }

    public void setRTGSNEFT(String RTGSNEFT) {
        this.RTGSNEFT = RTGSNEFT;
    }

    public String getAdjustments() {
        return Adjustments;
    }

    public void setAdjustments(String adjustments) {
        Adjustments = adjustments;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getNPSDue() {
        return NPSDue;
    }

    public void setNPSDue(String NPSDue) {
        this.NPSDue = NPSDue;
    }

    public String getPSDue() {
        return PSDue;
    }

    public void setPSDue(String PSDue) {
        this.PSDue = PSDue;
    }

    public String getPSDueL3Inst() {
        return PSDueL3Inst;
    }

    public void setPSDueL3Inst(String PSDueL3Inst) {
        this.PSDueL3Inst = PSDueL3Inst;
    }

    public String getPSDueG3Inst() {
        return PSDueG3Inst;
    }

    public void setPSDueG3Inst(String PSDueG3Inst) {
        this.PSDueG3Inst = PSDueG3Inst;
    }

    public String getSFDue() {
        return SFDue;
    }

    public void setSFDue(String SFDue) {
        this.SFDue = SFDue;
    }

    /**
     * TotalDue is set independently of NPSDue, PSDue and SFDue, so it can disagree with their sum.
     */
    public String getTotalDue() {
        return TotalDue;
    }

    public void setTotalDue(String totalDue) {
        TotalDue = totalDue;
    }

    public String getAgentName() {
        return AgentName;
    }

    public void setAgentName(String agentName) {
        AgentName = agentName;
    }

    public String getBusinessAmount() {
        return BusinessAmount;
    }

    public void setBusinessAmount(String businessAmount) {
        BusinessAmount = businessAmount;
    }

    public String getVacantChits() {
        return VacantChits;
    }

    public void setVacantChits(String vacantChits) {
        VacantChits = vacantChits;
    }

    public String getTotalChitValue() {
        return TotalChitValue;
    }

    public void setTotalChitValue(String totalChitValue) {
        TotalChitValue = totalChitValue;
    }

    public String getDividend() {
        return Dividend;
    }

    public void setDividend(String dividend) {
        Dividend = dividend;
    }

    public String getBelow30() {
        return Below30;
    }

    public void setBelow30(String below30) {
        Below30 = below30;
    }

    public String getBetween30to60() {
        return Between30to60;
    }

    public void setBetween30to60(String between30to60) {
        Between30to60 = between30to60;
    }

    public String getBetween60to90() {
        return Between60to90;
    }

    public void setBetween60to90(String between60to90) {
        Between60to90 = between60to90;
    }

    public String getAbove90() {
        return Above90;
    }

    public void setAbove90(String above90) {
        Above90 = above90;
    }

    /**
     * Month1 is returned as stored; this class does not parse it or keep the six months in any
     * order.
     */
    public String getMonth1() {
        return Month1;
    }

    public void setMonth1(String month1) {
        Month1 = month1;
    }

    public String getCash1() {
        return Cash1;
    }

    public void setCash1(String cash1) {
        Cash1 = cash1;
    }

    public String getCheque1() {
        return Cheque1;
    }

    public void setCheque1(String cheque1) {
        Cheque1 = cheque1;
    }

    public String getTotal1() {
        return Total1;
    }

    public void setTotal1(String total1) {
        Total1 = total1;
    }

    public String getMonth2() {
        return Month2;
    }

    public void setMonth2(String month2) {
        Month2 = month2;
    }

    public String getCash2() {
        return Cash2;
    }

    public void setCash2(String cash2) {
        Cash2 = cash2;
    }

    public String getCheque2() {
        return Cheque2;
    }

    public void setCheque2(String cheque2) {
        Cheque2 = cheque2;
    }

    public String getTotal2() {
        return Total2;
    }

    public void setTotal2(String total2) {
        Total2 = total2;
    }

    public String getMonth3() {
        return Month3;
    }

    public void setMonth3(String month3) {
        Month3 = month3;
    }

    public String getCash3() {
        return Cash3;
    }

    public void setCash3(String cash3) {
        Cash3 = cash3;
    }

    public String getCheque3() {
        return Cheque3;
    }

    public void setCheque3(String cheque3) {
        Cheque3 = cheque3;
    }

    public String getTotal3() {
        return Total3;
    }

    public void setTotal3(String total3) {
        Total3 = total3;
    }

    public String getMonth4() {
        return Month4;
    }

    public void setMonth4(String month4) {
        Month4 = month4;
    }

    public String getCash4() {
        return Cash4;
    }

    public void setCash4(String cash4) {
        Cash4 = cash4;
    }

    public String getCheque4() {
        return Cheque4;
    }

    public void setCheque4(String cheque4) {
        Cheque4 = cheque4;
    }

    public String getTotal4() {
        return Total4;
    }

    public void setTotal4(String total4) {
        Total4 = total4;
    }

    public String getMonth5() {
        return Month5;
    }

    public void setMonth5(String month5) {
        Month5 = month5;
    }

    public String getCash5() {
        return Cash5;
    }

    public void setCash5(String cash5) {
        Cash5 = cash5;
    }

    public String getCheque5() {
        return Cheque5;
    }

    public void setCheque5(String cheque5) {
        Cheque5 = cheque5;
    }

    public String getTotal5() {
        return Total5;
    }

    public void setTotal5(String total5) {
        Total5 = total5;
    }

    public String getMonth6() {
        return Month6;
    }

    public void setMonth6(String month6) {
        Month6 = month6;
    }

    public String getCash6() {
        return Cash6;
    }

    public void setCash6(String cash6) {
        Cash6 = cash6;
    }

    public String getCheque6() {
        return Cheque6;
    }

    public void setCheque6(String cheque6) {
        Cheque6 = cheque6;
    }

    public String getTotal6() {
        return Total6;
    }

    public void setTotal6(String total6) {
        Total6 = total6;
    }

    /**
     * Like the monthly slots, each auction getter returns its own field with no fallback, so an
     * unset slot reads as null.
     */
    public String getAuctMonth1() {
        return AuctMonth1;
    }

    public void setAuctMonth1(String auctMonth1) {
        AuctMonth1 = auctMonth1;
    }

    public String getAuctTotal1() {
        return AuctTotal1;
    }

    public void setAuctTotal1(String auctTotal1) {
        AuctTotal1 = auctTotal1;
    }

    public String getAuctMonth2() {
        return AuctMonth2;
    }

    public void setAuctMonth2(String auctMonth2) {
        AuctMonth2 = auctMonth2;
    }

    public String getAuctTotal2() {
        return AuctTotal2;
    }

    public void setAuctTotal2(String auctTotal2) {
        AuctTotal2 = auctTotal2;
    }

    public String getAuctMonth3() {
        return AuctMonth3;
    }

    public void setAuctMonth3(String auctMonth3) {
        AuctMonth3 = auctMonth3;
    }

    public String getAuctTotal3() {
        return AuctTotal3;
    }

    public void setAuctTotal3(String auctTotal3) {
        AuctTotal3 = auctTotal3;
    }

    public String getAuctMonth4() {
        return AuctMonth4;
    }

    public void setAuctMonth4(String auctMonth4) {
        AuctMonth4 = auctMonth4;
    }

    public String getAuctTotal4() {
        return AuctTotal4;
    }

    public void setAuctTotal4(String auctTotal4) {
        AuctTotal4 = auctTotal4;
    }

    public String getAuctMonth5() {
        return AuctMonth5;
    }

    public void setAuctMonth5(String auctMonth5) {
        AuctMonth5 = auctMonth5;
    }

    public String getAuctTotal5() {
        return AuctTotal5;
    }

    public void setAuctTotal5(String auctTotal5) {
        AuctTotal5 = auctTotal5;
    }

    public String getAuctMonth6() {
        return AuctMonth6;
    }

    public void setAuctMonth6(String auctMonth6) {
        AuctMonth6 = auctMonth6;
    }

    public String getAuctTotal6() {
        return AuctTotal6;
    }

    public void setAuctTotal6(String auctTotal6) {
        AuctTotal6 = auctTotal6;
    }

    /**
     * TotalMembers, NPSMembers and PSMembers are independent fields; nothing requires the two
     * parts to sum to the total.
     */
    public String getTotalMembers() {
        return TotalMembers;
    }

    public void setTotalMembers(String totalMembers) {
        TotalMembers = totalMembers;
    }

    public String getNPSMembers() {
        return NPSMembers;
    }

    public void setNPSMembers(String NPSMembers) {
        this.NPSMembers = NPSMembers;
    }

    public String getPSMembers() {
        return PSMembers;
    }

    public void setPSMembers(String PSMembers) {
        this.PSMembers = PSMembers;
    }
}
