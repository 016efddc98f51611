/*
 * Shows the text fields of one support record on the first tab. The record comes from the
 * constructor, or from the serialized "supportPO" argument when the framework recreates the
 * fragment through the no-argument constructor. onCreateView binds the views, then fills them once
 * if a record is present. Numeric codes for phase, severity, type, status and satisfaction become
 * labels through the private lookup helpers, each of which returns an empty string for codes it
 * does not list.
 */
package com.mimemex.stone.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimemex.stone.PO.SupportPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.GlobalVars;

/**
 * 详情页
 */

public class SupportFragment1 extends Fragment {
    private SupportPO supportPO;

    private TextView tv_supportNo,tv_channelID,tv_personName,tv_problem,tv_deadlines,tv_supportPhase,tv_needSurvey,
            tv_severity,tv_supportType,tv_defectID,tv_appeals,tv_compensation,tv_solution,tv_status,
            tv_solvedDate,tv_satisfaction,tv_suggestion;

    /**
     * The framework uses this constructor to recreate the fragment, and the record is then read
     * back from the arguments.
     */
    public SupportFragment1() {
    }

    public SupportFragment1(SupportPO supportPO) {
        this.supportPO = supportPO;
        Bundle args = new Bundle();
        // Storing the record in the arguments lets it survive recreation, when the field set above
        // would be lost.
        args.putSerializable("supportPO", supportPO);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.activity_support_detail_fragment1, container, false);
        // The record is restored only when the field is empty, which is the case after recreation.
        if (supportPO == null && getArguments() != null) {
            supportPO = (SupportPO) getArguments().getSerializable("supportPO");
        }
        init(mView);
        // Without a record the views keep their layout defaults.
        if(supportPO!=null){
            initData();
        }
        return mView;
    }
    private void init(View mView){
        tv_supportNo=(TextView)mView.findViewById(R.id.tv_supportNo);
        tv_channelID=(TextView)mView.findViewById(R.id.tv_channelID);
        tv_personName=(TextView)mView.findViewById(R.id.tv_personName);
        tv_problem=(TextView)mView.findViewById(R.id.tv_problem);
        tv_deadlines=(TextView)mView.findViewById(R.id.tv_deadlines);
        tv_supportPhase=(TextView)mView.findViewById(R.id.tv_supportPhase);
        tv_needSurvey=(TextView)mView.findViewById(R.id.tv_needSurvey);
        tv_severity=(TextView)mView.findViewById(R.id.tv_severity);
        tv_supportType=(TextView)mView.findViewById(R.id.tv_supportType);
        tv_defectID=(TextView)mView.findViewById(R.id.tv_defectID);
        tv_appeals=(TextView)mView.findViewById(R.id.tv_appeals);
        tv_compensation=(TextView)mView.findViewById(R.id.tv_compensation);
        tv_solution=(TextView)mView.findViewById(R.id.tv_solution);
        tv_status=(TextView)mView.findViewById(R.id.tv_status);
        tv_solvedDate=(TextView)mView.findViewById(R.id.tv_solvedDate);
        tv_satisfaction=(TextView)mView.findViewById(R.id.tv_satisfaction);
        tv_suggestion=(TextView)mView.findViewById(R.id.tv_suggestion);
    }
    private void initData(){
        // One try block covers every field. The first exception, such as a null customer, leaves
        // that field and all later ones unset and shows a toast instead.
        try {
            // Concatenating with "" turns a null value into the text "null" instead of throwing.
            tv_supportNo.setText(""+supportPO.getSupportNo());
            tv_personName.setText(""+supportPO.getCustomer().getPersonName());
            tv_problem.setText(""+supportPO.getProblem());
            tv_deadlines.setText(""+supportPO.getDeadline());
            tv_supportPhase.setText(""+getsupportPhase(supportPO.getSupportPhase()));
            // The boolean flag is mapped to one of two labels rather than shown as true or false.
            tv_needSurvey.setText(supportPO.isNeedSurvey() ? "需要" : "不需要");
            tv_severity.setText(""+getseverity(supportPO.getSeverity()));
            tv_supportType.setText(""+getsupportType(supportPO.getSupportType()));
            tv_defectID.setText(""+supportPO.getDefectID());
            tv_appeals.setText(""+supportPO.getAppeals());
            tv_compensation.setText(""+supportPO.getCompensation());
            tv_solution.setText(""+supportPO.getSolution());
            // Status and satisfaction codes go through their lookup helpers too.
            tv_status.setText(""+getStatus(supportPO.getStatus()));
            tv_solvedDate.setText(""+supportPO.getSolvedDate());
            tv_satisfaction.setText(""+getSatisfaction(supportPO.getSatisfaction()));
            tv_suggestion.setText(""+supportPO.getSuggestion());
        }catch(Exception e){
            GlobalVars.ShowToast(getActivity(),"详情页赋值报错"+e);
            e.printStackTrace();
        }
    }

    /**
     * Accepts codes 0 to 6, for example 4 gives the in-construction label. Codes such as 7 or -1
     * give an empty string.
     */
    private String getsupportPhase(int type){
        String tp="";
        switch (type){
            case 0:
                tp="咨询阶段";
                break;
            case 1:
                tp="谈判阶段";
                break;
            case 2:
                tp="设计阶段";
                break;
            case 3:
                tp="施工准备";
                break;
            case 4:
                tp="在建";
                break;
            case 5:
                tp="保修期内";
                break;
            case 6:
                tp="超过保修期";
                break;
            default:
                break;
        }
        return tp;
    }
    /**
     * Code 0 shows a dash, codes 1 to 3 are classes A to C, and 4 is "other". Anything else is
     * empty.
     */
    private String getseverity(int type){
        String tp="";
        switch (type){
            case 0:
                tp="-";
                break;
            case 1:
                tp="A类";
                break;
            case 2:
                tp="B类";
                break;
            case 3:
                tp="C类";
                break;
            case 4:
                tp="其他";
                break;
            default:
                break;
        }
        return tp;
    }
    /**
     * Code 0 shows a dash, 1 is a complaint and 2 a repair request. Other codes are empty.
     */
    private String getsupportType(int type){
        String tp="";
        switch (type){
            case 0:
                tp="-";
                break;
            case 1:
                tp="投诉";
                break;
            case 2:
                tp="报修";
                break;
            default:
                break;
        }
        return tp;
    }

    /**
     * Code 3 has no case, so a status of 3 shows as an empty string, like any other unlisted code.
     */
    private String getStatus(int type){
        String tp="";
        switch (type){
            case -1:
                tp="已取消";
                break;
            case 0:
                tp="新服务";
                break;
            case 1:
                tp="受理中";
                break;
            case 2:
                tp="已完成";
                break;
            case 4:
                tp="已评价";
                break;
            default:
                break;
        }
        return tp;
    }
    /**
     * Code 0 means not yet rated, and codes 1 to 5 run from very dissatisfied to very satisfied.
     */
    private String getSatisfaction(int type){
        String tp="";
        switch (type){
            case 0:
                tp="未评价";
                break;
            case 1:
                tp="很不满意";
                break;
            case 2:
                tp="不满意";
                break;
            case 3:
                tp="一般";
                break;
            case 4:
                tp="满意";
                break;
            case 5:
                tp="很满意";
                break;
            default:
                break;
        }
        return tp;
    }
}
