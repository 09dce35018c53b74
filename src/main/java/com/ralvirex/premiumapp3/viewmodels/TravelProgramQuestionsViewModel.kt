package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.TravelProgramController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.launch

/**
 * The chosen travel program's validation questions: each answer is checked with the server and
 * the program is confirmed once every answer is valid.
 */
class TravelProgramQuestionsViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    /** The server's verdict on one answer (null: the check failed). */
    data class ValidateTravelProgramQAResponse(val questionId: Long, val isValid: Boolean?)

    private val controller: TravelProgramController by lazy {
        Bootstrap.get<TravelProgramController>(
            if (useCase == PresentationController.UseCase.TravelProgramHailToApp) Bootstrap.TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE
            else Bootstrap.TRAVEL_PROGRAM_BOOKING_SCOPE
        )
    }

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { resolveScreenName(this) }
    override val className: String = "TravelProgramQuestionsFragment"

    val questions: List<GetTravelProgramContent.ValidationQuestion>
        get() = controller.confirmedTravelProgram?.validationQuestions.orEmpty()
    val programName: String get() = controller.confirmedTravelProgram?.name.orEmpty()

    val validationResult = MutableLiveData<ValidateTravelProgramQAResponse>()
    val questionsCompleted = MutableLiveData<Unit>()

    private val validAnswers = mutableSetOf<Long>()
    /** Questions whose answer the server refused; the screen shows its error while there are any. */
    private val refusedAnswers = mutableSetOf<Long>()
    val hasRefusedAnswer: Boolean get() = refusedAnswers.isNotEmpty()
    /** Answers checked after the set was already complete (one per question) confirm nothing more. */
    private var confirmed = false

    fun onAnswerConfirmed(question: GetTravelProgramContent.ValidationQuestion, answer: String) {
        val programId = controller.confirmedTravelProgram?.travelProgramId ?: return
        val questionId = question.validationQuestionId ?: return
        question.answer = answer
        viewModelScope.launch {
            val valid = controller.validateTravelProgram(programId, questionId, answer)
            // The verdict on an answer replaced while it was checked no longer counts.
            if (question.answer != answer) return@launch
            if (valid == true) validAnswers += questionId else validAnswers -= questionId
            if (valid == false) refusedAnswers += questionId else refusedAnswers -= questionId
            post(validationResult, ValidateTravelProgramQAResponse(questionId, valid))
            if (!confirmed && questions.all { it.validationQuestionId in validAnswers }) {
                confirmed = true
                logAction("Confirm")
                // The questions close before the confirmed programme opens the next screen.
                post(questionsCompleted)
                controller.confirm()
            }
        }
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        viewModelScope.launch { controller.clearValidateTravelProgram() }
        presentationController.popBackStack()
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        @JvmStatic
        fun resolveScreenName(model: TravelProgramQuestionsViewModel): String = "TravelProgramQuestions"
    }
}
