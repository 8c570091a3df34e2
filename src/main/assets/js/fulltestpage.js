// Full test page: the legend counts the answered questions; Clear Selection empties a question;
// Submit sends the state with every answered question checked; Restart files it and starts afresh.

function legendCount() {
    return keys(state.answered).length;
}

function submitFullTest() {
    var answered = keys(state.answered);
    state.validate = {};
    for (var i = 0; i < answered.length; i++) {
        state.validate[answered[i]] = isCorrect(document.querySelector(".question[question-seq='" + answered[i] + "']"));
    }
    var saved = testState();
    saved.validate = state.validate;
    window.testPageJSInterface.submitFullTest(JSON.stringify(saved));
}

function restartFullTest() {
    window.testPageJSInterface.restartFullTest();
}

document.addEventListener('click', function (event) {
    if (event.target.classList.contains('clearselection')) {
        var question = questionOf(event.target);
        var inputs = question.querySelectorAll('.answerchoices input');
        for (var i = 0; i < inputs.length; i++) {
            inputs[i].checked = false;
            if (inputs[i].type === 'text') {
                inputs[i].value = '';
            }
        }
        recordAnswer(question);
    }
});
