/*
 * Empty abstract base that ties questionnaire view models to BaseViewModel without adding any
 * members.
 */
package questionnaire

import app.profile.BaseViewModel

abstract class QuestionnaireBase : BaseViewModel() {

}
