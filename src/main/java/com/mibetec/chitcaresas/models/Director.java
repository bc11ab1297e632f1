/*
 * Holds one snapshot of summary figures as plain strings. These include group counts, amounts
 * split as Cash, ChequeDD, RTGSNEFT and Adjustments, several due figures, four range fields, and
 * six numbered month slots for both collections and auctions, plus member counts and a PNLDetailed
 * value. Every field is private and reached only through a matching getter and setter, which read
 * or replace it with no checks or conversion, so callers can set values in any order and get back
 * exactly what they stored. No field is computed from another, so totals and their parts can
 * disagree unless the caller keeps them in step.
 */
package com.mibetec.chitcaresas.models;

/**
 * No constructor is declared, so only Java's default no-argument one exists and every field starts
 * as null until its setter runs; a getter called first therefore returns null, never an empty
 * string.
 */
public class Director {
    /**
     * Counts and money amounts alike are held as String, so nothing here parses or checks them: a
     * caller that sums them must convert first, and a value such as "12,500" or "" is stored and
     * returned unchanged.
     */
    private String TotalGroups;
    private String RunningGroups;
    private String NPS;
    private String PS;
    /**
     * These two sit beside PSDueL3Inst and PSDueG3Inst further down, but the class ties none of
     * them together, so setting one leaves the others as they were.
     */
    private String PSDuesmorethan3;
    private String NPSDuesmorethan3;
    private String Cash;
    private String ChequeDD;
    private String RTGSNEFT;
    private String Adjustments;
    /**
     * Total is a separate field, not a sum: after setCash("100") and setChequeDD("50"), getTotal()
     * still returns null until setTotal is called.
     */
    private String Total;
    private String NPSDue;
    private String PSDue;
    private String PSDueL3Inst;
    private String PSDueG3Inst;
    private String SFDue;
    /**
     * TotalDue likewise is not derived from NPSDue, PSDue or SFDue, so the caller must keep it
     * consistent.
     */
    private String TotalDue;
    private String AgentName;
    private String BusinessAmount;
    private String VacantChits;
    private String TotalChitValue;
    private String Dividend;
    /**
     * The four range fields from Below30 to Above90 are independent strings, and nothing checks
     * that they add up to any total held elsewhere in the class.
     */
    private String Below30;
    private String Between30to60;
    private String Between60to90;
    private String Above90;
    /**
     * The six numbered slots of Cash, Cheque, Total and Month are linked only by the digit in
     * their names: Cash3, Cheque3, Total3 and Month3 form one slot by convention. There is no
     * array, so a seventh slot needs a new field and accessor pair in each series.
     */
    private String Cash1;
    private String Cash2;
    private String Cash3;
    private String Cash4;
    private String Cash5;
    private String Cash6;
    private String Cheque1;
    private String Cheque2;
    private String Cheque3;
    private String Cheque4;
    private String Cheque5;
    private String Cheque6;
    /**
     * Total1 to Total6 are not computed from the matching Cash and Cheque slots: setting Cash2 to
     * "300" and Cheque2 to "200" leaves Total2 unchanged.
     */
    private String Total1;
    private String Total2;
    private String Total3;
    private String Total4;
    private String Total5;
    private String Total6;
    private String Month1;
    private String Month2;
    private String Month3;
    private String Month4;
    private String Month5;
    private String Month6;
    /**
     * AuctMonth and AuctTotal pair by index the same way as the Month series but are kept apart
     * from Month1 to Month6, so the two month series can hold different labels.
     */
    private String AuctMonth1;
    private String AuctMonth2;
    private String AuctMonth3;
    private String AuctMonth4;
    private String AuctMonth5;
    private String AuctMonth6;
    private String AuctTotal1;
    private String AuctTotal2;
    private String AuctTotal3;
    private String AuctTotal4;
    private String AuctTotal5;
    private String AuctTotal6;
    /**
     * TotalMembers is not recomputed from NPSMembers and PSMembers; all three are set separately.
     */
    private String TotalMembers;

    private String NPSMembers;

    private String PSMembers;
    /**
     * PNLDetailed holds a single string, and any structure inside it is neither parsed nor
     * validated here.
     */
    private String PNLDetailed;

    /**
     * Under the JavaBeans naming rule this pair exposes a property named totalGroups, because only
     * the first letter after get is upper case.
     */
    public String getTotalGroups() {
        return TotalGroups;
    }

    /**
     * Each setter in the class stores the given reference as is, with no trimming or null check,
     * so setTotalGroups(null) clears a value back to its initial state.
     */
    public void setTotalGroups(String value) {
        this.TotalGroups = value;
    }

    public String getBetween30to60() {
        return Between30to60;
    }

    public void setBetween30to60(String value) {
        this.Between30to60 = value;
    }

    public String getRunningGroups() {
        return RunningGroups;
    }

    public void setRunningGroups(String value) {
        this.RunningGroups = value;
    }

    public String getNPS() {
        return NPS;
    }

    public void setNPS(String value) {
        this.NPS = value;
    }

    /**
     * Because the name after get starts with two capitals, the JavaBeans rule keeps the property
     * name as PS rather than lowering it to pS; PSDue, NPSDue and RTGSNEFT behave the same way.
     */
    public String getPS() {
        return PS;
    }

    public void setPS(String value) {
        this.PS = value;
    }

    public String getPSDuesmorethan3() {
        return PSDuesmorethan3;
    }

    public void setPSDuesmorethan3(String value) {
        this.PSDuesmorethan3 = value;
    }


    public String getNPSDuesmorethan3() {
        return NPSDuesmorethan3;
    }

    public void setNPSDuesmorethan3(String value) {
        this.NPSDuesmorethan3 = value;
    }
    public String getCash() {
        return Cash;
    }

    public void setCash(String value) {
        this.Cash = value;
    }

    public String getChequeDD() {
        return ChequeDD;
    }

    public void setChequeDD(String value) {
        this.ChequeDD = value;
    }
    public String getRTGSNEFT() {
        return RTGSNEFT;
    }

    public void setRTGSNEFT(String value) {
        this.RTGSNEFT = value;
    }
    public String getAdjustments() {
        return Adjustments;
    }

    public void setAdjustments(String value) {
        this.Adjustments = value;
    }

    /**
     * getTotal and getTotal1 to getTotal6 read different fields, so a caller wanting the
     * unnumbered figure must use this one.
     */
    public String getTotal() {
        return Total;
    }

    public void setTotal(String value) {
        this.Total = value;
    }

    public String getNPSDue() {
        return NPSDue;
    }

    public void setNPSDue(String value) {
        this.NPSDue = value;
    }

    public String getPSDue() {
        return PSDue;
    }

    public void setPSDue(String value) {
        this.PSDue = value;
    }

    public String getPSDueL3Inst() {
        return PSDueL3Inst;
    }

    public void setPSDueL3Inst(String value) {
        this.PSDueL3Inst = value;
    }

    public String getPSDueG3Inst() {
        return PSDueG3Inst;
    }

    public void setPSDueG3Inst(String value) {
        this.PSDueG3Inst = value;
    }

    public String getSFDue() {
        return SFDue;
    }

    public void setSFDue(String value) {
        this.SFDue = value;
    }

    public String getTotalDue() {
        return TotalDue;
    }

    public void setTotalDue(String value) {
        this.TotalDue = value;
    }


    public String getAgentName() {
        return AgentName;
    }

    public void setAgentName(String value) {
        this.AgentName = value;
    }

    public String getBusinessAmount() {
        return BusinessAmount;
    }

    public void setBusinessAmount(String value) {
        this.BusinessAmount = value;
    }
    public String getVacantChits() {
        return VacantChits;
    }

    public void setVacantChits(String value) {
        this.VacantChits = value;
    }
    public String getTotalChitValue() {
        return TotalChitValue;
    }

    public void setTotalChitValue(String value) {
        this.TotalChitValue = value;
    }

    public String getDividend() {
        return Dividend;
    }

    public void setDividend(String value) {
        this.Dividend = value;
    }

    public String getBelow30() {
        return Below30;
    }

    public void setBelow30(String value) {
        this.Below30 = value;
    }

    public String getBetween60to90() {
        return Between60to90;
    }

    public void setBetween60to90(String value) {
        this.Between60to90 = value;
    }


    /**
     * Cash1 is a field distinct from Cash above: setCash1 never changes what getCash returns, and
     * the reverse also holds.
     */
    public String getCash1() {
        return Cash1;
    }

    public void setCash1(String value) {
        this.Cash1 = value;
    }

    public String getMonth1() {
        return Month1;
    }

    public void setMonth1(String value) {
        this.Month1 = value;
    }

    public String getAbove90() {
        return Above90;
    }

    public void setAbove90(String value) {
        this.Above90 = value;
    }

    public String getCheque1() {
        return Cheque1;
    }

    public void setCheque1(String value) {
        this.Cheque1 = value;
    }

    public String getTotal1() {
        return Total1;
    }

    public void setTotal1(String value) {
        this.Total1 = value;
    }

    public String getMonth2() {
        return Month2;
    }

    public void setMonth2(String value) {
        this.Month2 = value;
    }

    public String getCash2() {
        return Cash2;
    }

    public void setCash2(String value) {
        this.Cash2 = value;
    }

    public String getCheque2() {
        return Cheque2;
    }

    public void setCheque2(String value) {
        this.Cheque2 = value;
    }

    public String getTotal2() {
        return Total2;
    }

    public void setTotal2(String value) {
        this.Total2 = value;
    }

    public String getMonth3() {
        return Month3;
    }

    public void setMonth3(String value) {
        this.Month3 = value;
    }

    public String getCash3() {
        return Cash3;
    }

    public void setCash3(String value) {
        this.Cash3 = value;
    }

    public String getCheque3() {
        return Cheque3;
    }

    public void setCheque3(String value) {
        this.Cheque3 = value;
    }

    public String getTotal3() {
        return Total3;
    }

    public void setTotal3(String value) {
        this.Total3 = value;
    }

    public String getMonth4() {
        return Month4;
    }

    public void setMonth4(String value) {
        this.Month4 = value;
    }

    public String getCash4() {
        return Cash4;
    }

    public void setCash4(String value) {
        this.Cash4 = value;
    }

    public String getCheque4() {
        return Cheque4;
    }

    public void setCheque4(String value) {
        this.Cheque4 = value;
    }

    public String getTotal4() {
        return Total4;
    }

    public void setTotal4(String value) {
        this.Total4 = value;
    }

    public String getMonth5() {
        return Month5;
    }

    public void setMonth5(String value) {
        this.Month5 = value;
    }

    public String getCash5() {
        return Cash5;
    }

    public void setCash5(String value) {
        this.Cash5 = value;
    }

    public String getCheque5() {
        return Cheque5;
    }

    public void setCheque5(String value) {
        this.Cheque5 = value;
    }

    public String getTotal5() {
        return Total5;
    }

    public void setTotal5(String value) {
        this.Total5 = value;
    }

    public String getMonth6() {
        return Month6;
    }

    public void setMonth6(String value) {
        this.Month6 = value;
    }

    public String getCash6() {
        return Cash6;
    }

    public void setCash6(String value) {
        this.Cash6 = value;
    }

    public String getCheque6() {
        return Cheque6;
    }

    public void setCheque6(String value) {
        this.Cheque6 = value;
    }

    public String getTotal6() {
        return Total6;
    }

    public void setTotal6(String value) {
        this.Total6 = value;
    }

    public String getAuctMonth1() {
        return AuctMonth1;
    }

    public void setAuctMonth1(String value) {
        this.AuctMonth1 = value;
    }

    public String getAuctTotal1() {
        return AuctTotal1;
    }

    public void setAuctTotal1(String value) {
        this.AuctTotal1 = value;
    }

    public String getAuctMonth2() {
        return AuctMonth2;
    }

    public void setAuctMonth2(String value) {
        this.AuctMonth2 = value;
    }

    public String getAuctTotal2() {
        return AuctTotal2;
    }

    public void setAuctTotal2(String value) {
        this.AuctTotal2 = value;
    }

    public String getAuctMonth3() {
        return AuctMonth3;
    }

    public void setAuctMonth3(String value) {
        this.AuctMonth3 = value;
    }

    public String getAuctTotal3() {
        return AuctTotal3;
    }

    public void setAuctTotal3(String value) {
        this.AuctTotal3 = value;
    }

    public String getAuctMonth4() {
        return AuctMonth4;
    }

    public void setAuctMonth4(String value) {
        this.AuctMonth4 = value;
    }

    public String getAuctTotal4() {
        return AuctTotal4;
    }

    public void setAuctTotal4(String value) {
        this.AuctTotal4 = value;
    }

    public String getAuctMonth5() {
        return AuctMonth5;
    }

    public void setAuctMonth5(String value) {
        this.AuctMonth5 = value;
    }

    public String getAuctTotal5() {
        return AuctTotal5;
    }

    public void setAuctTotal5(String value) {
        this.AuctTotal5 = value;
    }

    public String getAuctMonth6() {
        return AuctMonth6;
    }

    public void setAuctMonth6(String value) {
        this.AuctMonth6 = value;
    }

    public String getAuctTotal6() {
        return AuctTotal6;
    }

    public void setAuctTotal6(String value) {
        this.AuctTotal6 = value;
    }

    public String getTotalMembers() {
        return TotalMembers;
    }

    public void setTotalMembers(String value) {
        this.TotalMembers = value;
    }

    public String getNPSMembers() {
        return NPSMembers;
    }

    public void setNPSMembers(String value) {
        this.NPSMembers = value;
    }


    public String getPSMembers() {
        return PSMembers;
    }

    public void setPSMembers(String value) {
        this.PSMembers = value;
    }

    /**
     * Returns whatever string was last passed to setPNLDetailed, or null if it never was.
     */
    public String getPNLDetailed() {
        return PNLDetailed;
    }

    public void setPNLDetailed(String value) {
        this.PNLDetailed = value;
    }



}
