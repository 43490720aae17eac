/*
 * Callbacks through which CasesDetailUpPresenter reports load, submit, picture-upload progress and
 * results, and picture deletion. Each operation has its own success and failure method.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetailUp;

import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.Advice;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.CasesDetail;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.Quslist;
import com.valteza.patient.MV.IBaseView;
import com.valteza.patient.Utils.ImageInfo;

import java.util.List;

public interface CasesDetailUpView extends IBaseView {
    void getcasesdetail(CasesDetail casesDetail, List<Quslist> quslists, List<Advice> advices, List<ImageInfo> imageInfos);
    void getcasesdetailfail();
    void uploadsucced();
    void uploadfail();
    void addImage(ImageInfo imageInfo);
    /**
     * Redeclared from IBaseView so this screen receives the upload byte progress.
     */
    @Override
    void onProgress(int progress, int total);
    void deletesucced(int position);
    void deletefail();
}
